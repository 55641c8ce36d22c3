package com.SolteZo.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.SolteZo.common.bean.PushInfoBean;
import com.SolteZo.common.storage.OrmDbHelper;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.common.utils.TimeUtils;
import com.SolteZo.ui.activity.NoticePageActivity;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton. Every 30 seconds, on one background thread, it checks stored trip
 * reminders in a time window and posts a notification for each one not yet marked read.
 */
public class HeartbeatManager implements Runnable {

	private static final String TAG = "HeartBeatManager";
	
	/**
	 * 心跳间隔
	 */
	public static final int HEARTBEAT_INTERVAL = 30 * 1000;
	public static final String ACTION_NEW_ORDER = "action.new.order";
	
	/**
	 * 是否推送开关，开启
	 */
	public static boolean IS_SHOW_PUSH = true;

	/**
	 * The single thread means runs of this task never overlap, so the shared Builder and player
	 * are used one run at a time.
	 */
	private ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
	
	ScheduledFuture<?> scheduledFuture;
	

	ConfigService configService;

	private static HeartbeatManager instend = new HeartbeatManager();

	public static HeartbeatManager getInstance() {
		return instend;
	}

	protected Context context;

	/**
	 * This must be called before the first heartbeat fires, because notifyMessage uses this
	 * context for services, intents and the database.
	 */
	public void onStartIMManager(Context context)
	{
		this.context = context;

		onStart();
	}

	// 启动心跳
	public void schedule() {

		/*
		 * 确保之前的任务被取消
		 */
		if (scheduledFuture != null) {

			// The old task is cancelled first; otherwise two fixed-rate tasks would share the
			// thread and the check would run twice per interval.
			scheduledFuture.cancel(true);
		}
		// 创建一个延迟的任务，并返回这个异步任务的对象。第二个参数是执行任务的延迟时间，第三个参数是两个任务执行之间的间隔
		scheduledFuture = service.scheduleAtFixedRate(this, HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS);
	}

	public void cancelHeartBeat() {

		if (scheduledFuture != null) {
			scheduledFuture.cancel(true);
		}
	}

	/**
	 * 心跳任务，推送开关开启时检查行程提醒
	 */
	@Override
	public void run() {
	    
	    // The local push preference is checked first, so when it is off the config service is
	    // never looked up.
	    if(!StorageUtil.getIsPush(LauncherApplicationAgent.getInstance().getApplicationContext())) {
	        return;
	    }
	    
	    // The config service is looked up once and cached in the field for later runs and for
	    // notifyMessage.
	    if(configService == null){
		    configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
	    }
	    
	    
	    String isPush = configService.getConfig("isPushKey");
	    log("run 第一个 推送开关：" + isPush);
	    // Only the exact string "true" enables pushing; null or any other value counts as off.
	    if ("true".equals(isPush)) {
            
            notifyMessage("1");
	    }else{
	        log("run 第一个 推送开关是 关闭的");
	    }
	    
	}

	void onStart() {

		schedule();
	}
	
	/**
	 * This restarts the heartbeat only if it was never scheduled or was cancelled, and a running
	 * task is left alone.
	 */
	public void reset() {

		if (scheduledFuture == null) {

			log("推送线程为空了，准备重启");
			schedule();
		} else {

			boolean isCancelled = scheduledFuture.isCancelled();
			log("推送线程正常值 ："+isCancelled);

			if (isCancelled) {

				Boolean isShutdown = service.isShutdown();
				log("推送线程被取消了 isShutdown ："+isShutdown);

				// A shut-down executor rejects new tasks, so a fresh one replaces it before
				// rescheduling.
				if (isShutdown) {

					service = Executors.newSingleThreadScheduledExecutor();
				}

				scheduledFuture = service.scheduleAtFixedRate(this, HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS);
			} else {
				log("推送线程正常运行呢...不用管");
			}
		}

	}
	
	/**
	 * 轮询通知推送。 在心跳线程里执行。
	 */
	private void notifyMessage(String message) {

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		PendingIntent pendingIntent;
		try {
			// 设置在点击后pendingIntent
			Intent intenJump = new Intent();
			intenJump.setClass(context, NoticePageActivity.class);
			intenJump.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intenJump.putExtra("notification",true);
			// Request code 100 with FLAG_UPDATE_CURRENT gives every reminder the same
			// PendingIntent, with its extras refreshed each time.
			pendingIntent = PendingIntent.getActivity(context, 100, intenJump, PendingIntent.FLAG_UPDATE_CURRENT);

			/******* 设置通知的图标 ********/
			builder.setSmallIcon(context.getApplicationInfo().icon);
			builder.setWhen(System.currentTimeMillis());
		} catch (Throwable e) {

			log("推送准备问题了："+e.getMessage());
			LoggerFactory.getTraceLogger().error(TAG, e);
			return;
		}
		
		OrmDbHelper ormDbHelper = OrmDbHelper.getInstance(context);
		long startTime = System.currentTimeMillis();
		long endTime = TimeUtils.getTimeMillis(2);
		
		log("去数据库那的时间段 startTime:"+startTime + ",endTime:"+endTime);
		List<PushInfoBean> pushInfoBeans = ormDbHelper.queryForAll(PushInfoBean.class, "timeMillis", startTime, endTime);
		
		if (pushInfoBeans == null || pushInfoBeans.size()==0) {
			
			log("今天没有要走的车；");
			return;
		}
		
		ArrayList<PushInfoBean> list = new ArrayList<PushInfoBean>();
		for (PushInfoBean temp : pushInfoBeans) {
			
			// isRead marks a reminder that was already notified, so only unread ones are posted.
			if(!temp.isRead){
				
				list.add(temp);
			}
		}

		if (list.size()==0) {
			
			log("都已经推送过了");
			return;
		}
		
		log("最近有需要推送的行程数量；"+list.size());
		
        if (configService == null) {
            configService = (ConfigService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(
                            ConfigService.class.getName());
        }
        
        // If the switch is off here, no row is marked read, so the same reminders are picked up
        // again on the next heartbeat.
        String isPush = configService.getConfig("isPushKey");
        log("推送开关："+isPush);

        if ("true".equals(isPush)) {

            // Ids start at 102 because the increment comes before use. Each reminder in a batch
            // gets its own id, but a later batch reuses the ids and replaces those notifications.
            int startId = 101;
            for (PushInfoBean temp : list) {
                startId++;
                setNotification(notificationManager, builder, pendingIntent, temp, startId);
                // The read flag is only set in memory here; the save below persists it so later
                // heartbeats skip these rows.
                temp.isRead = true;
            }
            
            Intent intent = new Intent("com.12306.broadcast.push");  
            context.sendBroadcast(intent);

            ormDbHelper.save(PushInfoBean.class, list);
        }else{
        	
        	log("推送开关是 关闭的");
        }
	}
	
	private void setNotification(NotificationManager notificationManager, Notification.Builder builder, PendingIntent pendingIntent,PushInfoBean pushInfoBean,int startId) {

		/******* SDK 版本必须大于等于16 *******/
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			
			// The builder is shared by the loop, so title, text and intent are overwritten for
			// each reminder before the final build.
			builder.setContentIntent(pendingIntent).build();
			Notification notification = builder.build();
			notification.contentIntent = pendingIntent;
			builder.setContentTitle("新消息");
			String showContent = "您预订的 " + pushInfoBean.station_train_code + "次从" + pushInfoBean.from_station_name + "到" + pushInfoBean.to_station_name + " 的列车将于2小时后开车,请合理安排行程.";
			builder.setContentText(showContent);
			builder.setContentIntent(pendingIntent);
			notification = builder.build();

			// Auto-cancel removes the notification when tapped, and the light blinks one second on
			// and one second off.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;

			notification.ledARGB = 0xff00ff00;
			notification.ledOnMS = 1000;
			notification.ledOffMS = 1000;
			
			// This is called once per reminder, but a sound that is still playing is not
			// restarted.
			playPromitVoice();
			log("服务 : 调用通知");
			notificationManager.notify(startId, notification);
		} 
		
	}
	
	private void log(String msg){
		
		LoggerFactory.getTraceLogger().info(TAG,msg);
	}
	
	
	private AudioManager audioManager;
	MediaPlayer mMediaPlayer;
	/**
	 * The player is released after each sound and audio focus is dropped if held, so the next call
	 * creates a fresh player.
	 */
	private MediaPlayer.OnCompletionListener mylistener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            synchronized (HeartbeatManager.this) {
                if (mp != null) {
                    mp.release();
                    mMediaPlayer = null;
                }
                if (null != audioManager) {
                    audioManager.abandonAudioFocus(playChangeListener);
                    audioManager = null;
                }
            }
        }
    };
    
    /**
     * When focus is lost, playback stops and focus is given up, and the manager reference is
     * cleared.
     */
    AudioManager.OnAudioFocusChangeListener playChangeListener = new AudioManager.OnAudioFocusChangeListener() {  
        public void onAudioFocusChange(int focusChange) {  
            switch (focusChange) {  
            case AudioManager.AUDIOFOCUS_GAIN:  
                break;  
            case AudioManager.AUDIOFOCUS_LOSS:  
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:  
            case 0:  
                if (mMediaPlayer.isPlaying()) {  
                    mMediaPlayer.stop();  
                } 
                audioManager.abandonAudioFocus(playChangeListener);  
                audioManager = null;  
                break;  
            }  
        }  
    };
	
	/**
	 * 播放通知提示音
	 */
	@SuppressWarnings("deprecation")
    private synchronized void playPromitVoice()
	  {
		  if (mMediaPlayer == null) {
		      mMediaPlayer = new MediaPlayer();
		      
		      mMediaPlayer.setOnCompletionListener(mylistener);
		      
		  }
		  try
		  {
			  if (!mMediaPlayer.isPlaying()){
				  
			      // reset returns a reused player to idle so setDataSource can be called again.
			      mMediaPlayer.reset();
			      Uri notification = android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION);
			      mMediaPlayer.setDataSource(context,notification);
				  mMediaPlayer.prepare();
				  mMediaPlayer.start();
			  }
		 } catch (Exception e) {
		      // On any failure the player is released and cleared, so the next call starts from a
		      // new instance.
		      mMediaPlayer.release();
		      mMediaPlayer = null;
		      e.printStackTrace();
		 }
	 }
	
	private void playPromitVoiceOrder()
	  {
		  if (mMediaPlayer == null) {
		      try {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				mMediaPlayer.setOnCompletionListener(mylistener);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		  }
		  try
		  {
			if (!mMediaPlayer.isPlaying()){
			      int result = audioManager.requestAudioFocus(playChangeListener, AudioManager.STREAM_MUSIC,  
		                 AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			      if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {  
			          mMediaPlayer.start();  
			      }
		 
			  }
		 } catch (Exception e) {
		      mMediaPlayer.release();
		      mMediaPlayer = null;
		      e.printStackTrace();
		 }
	 }

}
