/*
 * Lists the stored push notices that the ORM helper returns for the "isRead" / true query, and
 * shows a hint dialog when nothing comes back. On creation it first builds and fills the list,
 * then broadcasts that pushes have been read and stores a false visibility flag. The back arrow
 * hands off to the normal back handling.
 */
package com.SolteZo.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.SolteZo.adapter.NoticePageAdapter;
import com.SolteZo.common.bean.PushInfoBean;
import com.SolteZo.common.storage.OrmDbHelper;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.common.view.NoticeDialog;
import com.SolteZo.launcher.R;
import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

public class NoticePageActivity extends TicketBaseActivity {


    /**
     * Created and bound in initView; kept as a field so the adapter outlives that method.
     */
    NoticePageAdapter noticePageAdapter;

    public NoticePageActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_page);
        initView();
//      广播推送消息已读
        Intent intent = new Intent();
        // The custom action with isRead=true goes out only after initView has already queried and
        // bound the list, so any receiver reacting to it cannot change what this screen shows.
        intent.setAction("com.12306.isReadPush");
        intent.putExtra("isRead", true);
        sendBroadcast(intent);
        // Persists false through StorageUtil for this context on every creation of the page,
        // whether or not any notices were found.
        StorageUtil.saveIsVisible(this,false);
    }

    private void initView() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.info_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        noticePageAdapter = new NoticePageAdapter(this);
        mRecyclerView.setAdapter(noticePageAdapter);
        OrmDbHelper ormDbHelper = OrmDbHelper.getInstance(this);
        // The query passes the column name "isRead" and the value true; the result goes to the
        // adapter unchanged, even when it is null.
        List<PushInfoBean> mBeanList = ormDbHelper.queryForAll(PushInfoBean.class, "isRead", true);
        noticePageAdapter.setData(mBeanList);

        // A null list and an empty list are treated alike: the adapter already has them, and the
        // user also gets the "no new system messages" dialog.
        if (mBeanList == null || mBeanList.size() == 0) {
            showHintDialog();
        }
        ImageView backImg = (ImageView) findViewById(R.id.back);
        backImg.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void showHintDialog() {
        final NoticeDialog noticeDialog = new NoticeDialog(this);
        noticeDialog.setOnCloseListener(new NoticeDialog.OnCloseListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only a confirmed close dismisses the dialog, and only while the activity is not
                // finishing; a close with confirm false does nothing here.
                if (noticeDialog != null && !NoticePageActivity.this.isFinishing()) {
                    if (confirm) {
                        noticeDialog.dialogDismiss();
                    }
                }
            }
        });
        // Title "温馨提示" (a friendly reminder), content "没有新的系统消息" (no new system messages) and a
        // single middle "确定" (OK) button.
        noticeDialog.setTitle("温馨提示");
        noticeDialog.setContent("没有新的系统消息");
        noticeDialog.setMiddleButton("确定");
        noticeDialog.show();
    }

}
