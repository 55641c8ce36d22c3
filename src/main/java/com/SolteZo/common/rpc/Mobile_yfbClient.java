/*
 * Declares the typed remote calls the app makes through the Alipay mobile framework's RPC
 * annotations. Each method takes a request object and returns a response model, and its
 * @OperationType string names the remote operation it maps to. The operation string, not the
 * method name, identifies the call, and the two differ in places: for example,
 * facedetectionFindpwdPost maps to findPwdByFaceDetection. @SignCheck marks only some of the
 * methods, among them the login-scan, face detection, QR verification, order query and home cache
 * calls.
 */
package com.SolteZo.common.rpc;

import com.SolteZo.common.rpc.model.AdAllNewBean;
import com.SolteZo.common.rpc.model.BaseBean;
import com.SolteZo.common.rpc.model.CacheStationParaBean;
import com.SolteZo.common.rpc.model.DecodeBean;
import com.SolteZo.common.rpc.model.FaceDetectionInitBean;
import com.SolteZo.common.rpc.model.GetAllStreetModel;
import com.SolteZo.common.rpc.model.GetAllTownModel;
import com.SolteZo.common.rpc.model.HomeInitBean;
import com.SolteZo.common.rpc.model.LoginBean;
import com.SolteZo.common.rpc.model.OrderBean;
import com.SolteZo.common.rpc.model.OrderParamsModel;
import com.SolteZo.common.rpc.model.PcQrBean;
import com.SolteZo.common.rpc.model.QueryPassengerBean;
import com.SolteZo.common.rpc.model.SeatTypeModel;
import com.SolteZo.common.rpc.model.SysNewCacheBean;
import com.SolteZo.common.rpc.model.WFPCardTypeCacheModel;
import com.SolteZo.common.rpc.model.WFPCityCacheModel;
import com.SolteZo.common.rpc.model.WFPGetAllCityCacheModel;
import com.SolteZo.common.rpc.model.WFPGetAllCountryCacheModel;
import com.SolteZo.common.rpc.model.WFPGetAllKdModel;
import com.SolteZo.common.rpc.model.WFPInitCountryCacheModel;
import com.SolteZo.common.rpc.model.WFPInitSeatTypeListCacheModel;
import com.SolteZo.common.rpc.model.WFPInitSysTimeCacheModel;
import com.SolteZo.common.rpc.model.WFPPeriodModel;
import com.SolteZo.common.rpc.model.WFPStationServerCacheModel;
import com.SolteZo.common.rpc.model.WFPTicketTypeCacheModel;
import com.SolteZo.common.rpc.model.WFPUniversityCacheModel;
import com.SolteZo.common.rpc.model.WFPdInitProvinceCacheModel;
import com.SolteZo.common.rpc.request.AdactionResnewallPostReq;
import com.SolteZo.common.rpc.request.BangbangsafeDeciveinfoPostReq;
import com.SolteZo.common.rpc.request.CacheCardtypePostReq;
import com.SolteZo.common.rpc.request.CacheCityPostReq;
import com.SolteZo.common.rpc.request.CacheHomeinitcachePostReq;
import com.SolteZo.common.rpc.request.CacheHomerefreshcachePostReq;
import com.SolteZo.common.rpc.request.CacheInitcachestationserverPostReq;
import com.SolteZo.common.rpc.request.CacheInitcountryPostReq;
import com.SolteZo.common.rpc.request.CacheInitnewsyscachePostReq;
import com.SolteZo.common.rpc.request.CacheInitprovincePostReq;
import com.SolteZo.common.rpc.request.CacheInitseattypelistPostReq;
import com.SolteZo.common.rpc.request.CacheInitstationPostReq;
import com.SolteZo.common.rpc.request.CacheInitsystimePostReq;
import com.SolteZo.common.rpc.request.CacheOrderparaPostReq;
import com.SolteZo.common.rpc.request.CacheReserveperiodPostReq;
import com.SolteZo.common.rpc.request.CacheSeattypePostReq;
import com.SolteZo.common.rpc.request.CacheTickettypePostReq;
import com.SolteZo.common.rpc.request.CacheUniversityPostReq;
import com.SolteZo.common.rpc.request.ExpressaddressactionGetallcityPostReq;
import com.SolteZo.common.rpc.request.ExpressaddressactionGetallcountryPostReq;
import com.SolteZo.common.rpc.request.ExpressaddressactionGetallkdPostReq;
import com.SolteZo.common.rpc.request.ExpressaddressactionGetallstreetPostReq;
import com.SolteZo.common.rpc.request.ExpressaddressactionGetalltownPostReq;
import com.SolteZo.common.rpc.request.FacedetectionFindpwdPostReq;
import com.SolteZo.common.rpc.request.FacedetectionInitPostReq;
import com.SolteZo.common.rpc.request.IntegrationqrScanverifyqrPostReq;
import com.SolteZo.common.rpc.request.LoginLoginPostReq;
import com.SolteZo.common.rpc.request.LoginscanScanqrPostReq;
import com.SolteZo.common.rpc.request.MealactionDecodePostReq;
import com.SolteZo.common.rpc.request.MyorderQueryorderPostReq;
import com.SolteZo.common.rpc.request.PcPcscanqrPostReq;
import com.SolteZo.common.rpc.request.QuerypassengerQuerypassengerPostReq;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

public interface Mobile_yfbClient {
    /**
     * Boolean.TRUE.booleanValue() is always true, so this constant always holds String.class.
     */
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /**
     * Answers with AdAllNewBean, a model specific to this call, unlike the shared BaseBean
     * returned by several signed calls.
     */
    @OperationType("com.cars.otsmobile.resNewAll")
    public AdAllNewBean adactionResnewallPost(AdactionResnewallPostReq request);


    /**
     * The operation string keeps the spelling deciveInfo; changing it would name a different
     * remote operation.
     */
    @OperationType("com.cars.otsmobile.bangbangSafe.deciveInfo")
    @SignCheck
    public BaseBean bangbangsafeDeciveinfoPost(BangbangsafeDeciveinfoPostReq request);


    @OperationType("com.cars.otsmobile.cardType")
    public WFPCardTypeCacheModel cacheCardtypePost(CacheCardtypePostReq request);


    @OperationType("com.cars.otsmobile.city")
    public WFPCityCacheModel cacheCityPost(CacheCityPostReq request);


    /**
     * Home init and home refresh both return HomeInitBean, so one parser reads either answer; they
     * differ in operation name and request type.
     */
    @OperationType("com.cars.otsmobile.homeInitCache")
    @SignCheck
    public HomeInitBean cacheHomeinitcachePost(CacheHomeinitcachePostReq request);


    @OperationType("com.cars.otsmobile.homeRefreshCache")
    @SignCheck
    public HomeInitBean cacheHomerefreshcachePost(CacheHomerefreshcachePostReq request);


    /**
     * The method name says Initcachestationserver while the operation is initCacheStationServer,
     * so search by the annotation string when tracing this call.
     */
    @OperationType("com.cars.otsmobile.initCacheStationServer")
    public WFPStationServerCacheModel cacheInitcachestationserverPost(CacheInitcachestationserverPostReq request);


    @OperationType("com.cars.otsmobile.initCountry")
    public WFPInitCountryCacheModel cacheInitcountryPost(CacheInitcountryPostReq request);


    @OperationType("com.cars.otsmobile.initNewSysCache")
    public SysNewCacheBean cacheInitnewsyscachePost(CacheInitnewsyscachePostReq request);


    @OperationType("com.cars.otsmobile.initProvince")
    public WFPdInitProvinceCacheModel cacheInitprovincePost(CacheInitprovincePostReq request);


    @OperationType("com.cars.otsmobile.initSeatTypeList")
    public WFPInitSeatTypeListCacheModel cacheInitseattypelistPost(CacheInitseattypelistPostReq request);


    /**
     * Unlike its WFP-model neighbours, this returns CacheStationParaBean.
     */
    @OperationType("com.cars.otsmobile.initStation")
    public CacheStationParaBean cacheInitstationPost(CacheInitstationPostReq request);


    @OperationType("com.cars.otsmobile.initSysTime")
    public WFPInitSysTimeCacheModel cacheInitsystimePost(CacheInitsystimePostReq request);


    @OperationType("com.cars.otsmobile.orderPara")
    public OrderParamsModel cacheOrderparaPost(CacheOrderparaPostReq request);


    @OperationType("com.cars.otsmobile.reservePeriod")
    public WFPPeriodModel cacheReserveperiodPost(CacheReserveperiodPostReq request);


    @OperationType("com.cars.otsmobile.seatType")
    public SeatTypeModel cacheSeattypePost(CacheSeattypePostReq request);


    @OperationType("com.cars.otsmobile.ticketType")
    public WFPTicketTypeCacheModel cacheTickettypePost(CacheTickettypePostReq request);


    @OperationType("com.cars.otsmobile.university")
    public WFPUniversityCacheModel cacheUniversityPost(CacheUniversityPostReq request);


    /**
     * The expressaddressaction methods map to getAll operations that differ by the noun in their
     * names: city, country, kd, street and town. None of them is signed.
     */
    @OperationType("com.cars.otsmobile.getAllCity")
    public WFPGetAllCityCacheModel expressaddressactionGetallcityPost(ExpressaddressactionGetallcityPostReq request);


    @OperationType("com.cars.otsmobile.getAllCountry")
    public WFPGetAllCountryCacheModel expressaddressactionGetallcountryPost(ExpressaddressactionGetallcountryPostReq request);


    @OperationType("com.cars.otsmobile.getAllKd")
    public WFPGetAllKdModel expressaddressactionGetallkdPost(ExpressaddressactionGetallkdPostReq request);


    @OperationType("com.cars.otsmobile.getAllStreet")
    public GetAllStreetModel expressaddressactionGetallstreetPost(ExpressaddressactionGetallstreetPostReq request);


    @OperationType("com.cars.otsmobile.getAllTown")
    public GetAllTownModel expressaddressactionGetalltownPost(ExpressaddressactionGetalltownPostReq request);


    /**
     * Both face detection calls are signed, and the find-password call answers with the generic
     * BaseBean.
     */
    @OperationType("com.cars.otsmobile.findPwdByFaceDetection")
    @SignCheck
    public BaseBean facedetectionFindpwdPost(FacedetectionFindpwdPostReq request);


    @OperationType("com.cars.otsmobile.faceDetectionInit")
    @SignCheck
    public FaceDetectionInitBean facedetectionInitPost(FacedetectionInitPostReq request);


    /**
     * The operation sits under the integrationQr prefix, while the method name runs those words
     * together as integrationqr.
     */
    @OperationType("com.cars.otsmobile.integrationQr.scanVerifyqr")
    @SignCheck
    public BaseBean integrationqrScanverifyqrPost(IntegrationqrScanverifyqrPostReq request);


    @OperationType("com.cars.otsmobile.login")
    public LoginBean loginLoginPost(LoginLoginPostReq request);


    /**
     * Takes no request object and returns the answer as a String rather than a model.
     */
    @OperationType("com.cars.otsmobile.loginScan.authorization")
    @SignCheck
    public String loginscanAuthorizationPost();


    @OperationType("com.cars.otsmobile.loginScan.scanqr")
    @SignCheck
    public BaseBean loginscanScanqrPost(LoginscanScanqrPostReq request);


    /**
     * The operation is plain decode, without the mealaction part of the method name.
     */
    @OperationType("com.cars.otsmobile.decode")
    @SignCheck
    public DecodeBean mealactionDecodePost(MealactionDecodePostReq request);


    /**
     * Signed, unlike the passenger query at the end of the interface.
     */
    @OperationType("com.cars.otsmobile.queryOrder")
    @SignCheck
    public OrderBean myorderQueryorderPost(MyorderQueryorderPostReq request);


    /**
     * The pc operations share the pc. prefix; pcscanqr returns PcQrBean, while qrCallBack takes no
     * argument and returns a String.
     */
    @OperationType("com.cars.otsmobile.pc.pcscanqr")
    @SignCheck
    public PcQrBean pcPcscanqrPost(PcPcscanqrPostReq request);


    @OperationType("com.cars.otsmobile.pc.qrCallBack")
    @SignCheck
    public String pcQrcallbackPost();


    @OperationType("com.cars.otsmobile.queryPassenger")
    public QueryPassengerBean querypassengerQuerypassengerPost(QuerypassengerQuerypassengerPostReq request);

}
