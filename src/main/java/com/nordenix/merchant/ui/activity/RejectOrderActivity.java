/*
 * Collects a reason and optional photos for rejecting an order, then sends them as one multipart
 * request. The radio group keeps rejectReason in step with the checked button, while picked photo
 * Uris gather in mData and UploadPicAdapter shows them in a horizontal list. On commit the user
 * id, order id, reason and each photo file go into one map of parts. Success closes the screen and
 * posts "event_order_status" with 9 on RxBus, and onDestroy deletes the cache "uploads" folder.
 */
package com.nordenix.merchant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordenix.common.baserx.RxBus;
import com.nordenix.merchant.R;
import com.nordenix.merchant.app.MyApplication;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.ui.adapter.UploadPicAdapter;
import com.nordenix.merchant.ui.widgets.HeaderLayout;
import com.nordenix.merchant.ui.widgets.pop.SelectPicPopHelper;
import com.nordenix.merchant.util.common.FileUtil;
import com.nordenix.merchant.util.net.OrderUtil;
import com.nordenix.merchant.util.ui.ToastUtil;
import com.nordenix.ntk_c.api.SimpleSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RejectOrderActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, SelectPicPopHelper.IPickPhotoListener {
    @BindView(R.id.header)
    HeaderLayout mHeader;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;
    @BindView(R.id.radio_broken)
    RadioButton radioBroken;
    @BindView(R.id.radio_no_reason)
    RadioButton radioNoReason;
    @BindView(R.id.radio_return_goods)
    RadioButton radioReturnGoods;

    private UploadPicAdapter mAdapter;

    private List<Uri> mData;
    private SelectPicPopHelper mPopHelper;
    /**
     * The reason sent when the user never touches the radio group; onCheckedChanged replaces it
     * with the checked button's text.
     */
    private String rejectReason="破损、丢失";

    private String orderId;
    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reject_order);
        ButterKnife.bind(this);
        loadExtras(getIntent());
        initView();
        initData();

    }


    //接收前台传递来的数据
    private void loadExtras(Intent intent) {
        if (intent != null) {
            orderId = intent.getStringExtra("order_id");
            // Defaults to -1 when the extra is absent.
            position = intent.getIntExtra("position",-1);
        }
    }



    private void initData() {
        // The pop helper gets this activity as its pick listener; it must exist before the
        // adapter's add callback can open it.
        mPopHelper = new SelectPicPopHelper(mContext, this);
        mData = new ArrayList<>();
        setData(mData);
    }

    /**
     * Creates the adapter on the first call and afterwards hands the list back to it. Its add
     * callback opens the photo chooser over the content view, and remove drops that Uri and
     * re-renders.
     */
    private void setData(List<Uri> list) {
        if (mAdapter == null) {
            mAdapter = new UploadPicAdapter(mContext, list, new UploadPicAdapter.IPhotoListener() {
                @Override
                public void add() {
                    mPopHelper.showChooseAvatarDialog((findViewById(android.R.id.content)));
                }

                @Override
                public void remove(Uri uri) {
                    mData.remove(uri);
                    setData(mData);
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else
            mAdapter.setData(list);
    }

    private void initView() {
        mHeader.title("拒收理由").autoCancel(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    }

    @OnClick(R.id.tv_commit)
    public void onCommitClick(View view) {

        Map<String,RequestBody> requestBodys = new HashMap<>();

        // Each text field becomes a text/plain part keyed by its form name.
        requestBodys.put("userid",RequestBody.create(MediaType.parse("text/plain"),AccountManager.getInst().getSelfsend_expressid()));
        requestBodys.put("orderid",RequestBody.create(MediaType.parse("text/plain"),orderId));
        requestBodys.put("reason",RequestBody.create(MediaType.parse("text/plain"), rejectReason));

        if (mData.size()>0){
            for (int i = 0; i <mData.size() ; i++) {
                // The photo file is located from the Uri's path component.
                File file = new File(mData.get(i).getPath().toString());
                Log.e("大小",file.length()+"mmmm"+file.getAbsolutePath()+"nnnnn"+mData.get(i));
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);

                // The key embeds a filename after the name "file", so each photo becomes its own
                // part. Two photos with the same file name share one key, and the HashMap keeps
                // only the later one.
                requestBodys.put("file\"; filename=\"" + file.getName() + "\"",fileBody);
            }

        }
        OrderUtil.rejectOrder(requestBodys, new SimpleSubscriber(mContext,true) {
            @Override
            protected void _onNext(Object o) {
                // On success the screen closes and subscribers of "event_order_status" receive 9.
                finish();
                RxBus.getInstance().post("event_order_status", 9);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the base error handling runs first, then a toast; the screen stays
                // open so the user can commit again.
                super.onError(e);
                ToastUtil.show("拒收失败");

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        // Ids other than the three buttons leave the reason unchanged.
        switch (checkedId){
            case R.id.radio_broken:
                rejectReason=radioBroken.getText().toString();
                break;
            case R.id.radio_no_reason:
                rejectReason=radioNoReason.getText().toString();
                break;
            case R.id.radio_return_goods:
                rejectReason=radioReturnGoods.getText().toString();
                break;
        }
    }

    @Override
    public void onPickResponse(Uri uri) {
        // Every picked Uri is appended, duplicates included, and the list re-rendered.
        mData.add(uri);
        setData(mData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the pop helper receives the camera or gallery results it started.
        mPopHelper.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache "uploads" folder is cleared every time the screen is destroyed.
        String uploadPath = MyApplication.getAppContext().getCacheDir().getAbsolutePath() + "/uploads";
        FileUtil.deleteDir(new File(uploadPath));
    }

    /**
     * 打开页面
     */
    public static void open(Context context,String orderId, int position) {
        // Stores the order id and position under the keys that loadExtras reads.
        Intent intent = new Intent(context, RejectOrderActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

}
