/*
 * Catalogue of bundled H5 packages: each constant records its package file name, app id, version
 * and the entry page opened inside it. Several packages share /www/index.html, so mainUrl alone
 * does not identify a page.
 */
package com.SolteZo.config;

public enum Page {

		PAGE_HOME("60000001_1.1.19.0.amr", "60000001", "1.1.19.0", "/www/index.html"),
		PAGE_TRAVEL_SERVICE("60000002_1.1.15.0.amr", "60000002", "1.1.15.0","/www/index.html"),
		PAGE_ORDER("60000003_1.1.16.0.amr", "60000003", "1.1.16.0", "/www/index.html"),
		PAGE_MINE("60000004_1.1.19.0.amr", "60000004", "1.1.19.0", "/www/my12306Index.html"),
		PAGE_PERSONAL("60000005_1.1.17.0.amr", "60000005", "1.1.17.0", "/www/my12306View.html"),
		PAGE_BOOK_DINNER("60000006_1.1.19.0.amr", "60000006", "1.1.19.0", "/www/bookDinnerHomePage.html"),
		PAGE_INTEGRATION("60000007_1.1.17.0.amr", "60000007", "1.1.17.0", "/www/integrationIndex.html"),
		PAGE_ECARD("60000011_1.0.0.0.amr", "60000011", "1.0.0.0", "/www/chinaRailwayECardIndex.html"),
		PAGE_WARM_SERBVICE("60000013_0.1.0.0.amr", "60000013", "0.1.0.0", "/www/index.html"),
		PAGE_COMMON_RESOURCES("70000001_1.0.1.0.amr", "70000001", "1.0.1.0", "/www/calendar.html");

		public String fileName;
		public String appId;
		public String mainUrl;
		public String version;
		
		Page(String fileName, String appId, String version, String mainUrl)
		{
			this.fileName = fileName;
			this.version = version;
			this.appId = appId;
			this.mainUrl = mainUrl;
		}
}
