/*
 * Runs as a started background service that receives raw live news text through
 * UdpListener.onMessage and rebroadcasts it. Each message is parsed once as a check. Only text
 * that yields a FreshNews is sent out under the liveudp action, with the raw string in the
 * "onUDP_push" extra, and M1005LiveR parses it again. The LivePresenter is created and started in
 * onCreate and stopped in onDestroy.
 */
package com.selroto.finance.m1005.model;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selroto.finance.MyApplication;
import com.selroto.finance.a0000.listener.UdpListener;
import com.selroto.finance.a0000.parser.NewsParser;
import com.selroto.finance.m1005.presenter.LivePresenter;
import com.selroto.finance.m1005.config.LiveConfig;

public class M1005LiveS extends Service implements UdpListener{

    private LivePresenter presenter;

    private void broadcastLiveNews(String data) {
        Intent intent = new Intent();
        // 写入action
        intent.setAction("com.selroto.finance.broadcastreceiver.liveudp");
        intent.putExtra("onUDP_push",data);
        // 生成一个News对象
        FreshNews mFreshNewsBean=null;
        // Text without both braces is never parsed and so is never broadcast; a parse exception is
        // logged and also drops the message.
        if(data.trim().indexOf("{") >= 0 && data.trim().indexOf("}") >= 0 ){
            // 生成一个News对象
            NewsParser parser=new NewsParser();
            try{
                mFreshNewsBean=parser.parseNews(data.trim());
            }catch(Exception e){
                MyApplication.logger.log("onUDP_push 解析异常");
            }
        }
        if(mFreshNewsBean!=null){
            MyApplication.logger.log("sendBroadcast 222");
            sendBroadcast(intent);
        }
    }



    @Override
    public void onMessage(String data) {
        broadcastLiveNews(data.trim());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.logger.log("--onCreate->");
        // The service passes itself as the presenter's only non-null argument, and LiveConfig.init
        // runs before presenter.start.
        presenter = new LivePresenter(null, this, null, null);
        LiveConfig.init();
        presenter.start();
    }

    @Override
    public void onDestroy() {
        presenter.stop();
        MyApplication.logger.log("--onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The incoming intent is never read, so a sticky restart that delivers a null intent takes
        // the same path.
        super.onStartCommand(intent, flags, startId);
        // 服务被系统杀死后自动重启
        return START_STICKY;
    }

}
