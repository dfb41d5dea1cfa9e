/*
 * Shows the user's ring list. On creation it stacks two panels in one frame, a list panel and an
 * empty-state panel, then fetches the list through the GetCrbtList use case while a progress
 * dialog is up. An empty result or an error hides the list panel and shows the empty one.
 * Otherwise the list is bound to a CrbtAdapter, and the default-ring label is filled either from
 * the first entry or, for phone type 2, from a second request through WebJsAPI. The label also
 * follows RingEvent posts from RxBus, and both subscriptions are disposed in onDestroy.
 */
package com.prinedor.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.CrbtAdapter;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.event.RingEvent;
import com.prinedor.event.RxBus;
import com.prinedor.holder.mine.VIPContentHolder;
import com.prinedor.usecase.GetCrbtList;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyRingActivity extends AppCompatActivity {
    private ImageView iv_back;
    private FrameLayout fl_content;
    private String phone;
    private TextView tv_default_ring;
    private RecyclerView lv_crbt_list;
    View crbtView;
    View noRingView;
    private CrbtAdapter crbtAdapter;
    private VIPContentHolder vipContentHolder;
    private Handler handler;
    /**
     * Created anew on every getCrbtList call and dismissed on each result path: empty list, filled
     * list and error.
     */
    ProgressDialog loadingDialog=null;
    /**
     * Handle of the RxBus subscription, kept so onDestroy can end it.
     */
    private Disposable ringEventDisposable;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_crbt);
        initView();
        // initView must run first, because the callbacks of getCrbtList write to crbtView,
        // noRingView, tv_default_ring and lv_crbt_list, which are only assigned there.
        getCrbtList();
        // Each RingEvent replaces the default-ring label with the event's name, so the label
        // reflects the latest event even after the list request has filled it.
        RxBus.getInstance().toObservable(RingEvent.class).subscribe(new Observer<RingEvent>() {
            @Override
            public void onSubscribe(Disposable d) {
                ringEventDisposable = d;
            }

            @Override
            public void onNext(RingEvent ringEvent) {
                tv_default_ring.setText(ringEvent.getName());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
    private void initView() {
        // Both panels are inflated without a parent and then added to fl_content; noRingView
        // starts GONE, so only the list panel shows until a load fails or returns an empty list.
        crbtView=View.inflate(this,R.layout.holder_crbt_view,null);
        noRingView=View.inflate(this,R.layout.holder_notring,null);
        noRingView.setVisibility(View.GONE);
        fl_content=(FrameLayout)findViewById(R.id.fl_content);
        iv_back=(ImageView)findViewById(R.id.iv_back);
        vipContentHolder=new VIPContentHolder(crbtView);
        tv_default_ring=(TextView)crbtView.findViewById(R.id.tv_default_ring);
        fl_content.addView(crbtView);
        fl_content.addView(noRingView);
        // The stored number, with "" as the fallback, decides through its phone type both the
        // request parameters and where the default-ring name comes from.
        phone= SPUtils.getPhone("");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list sits inside the inflated crbtView, so it is looked up there and not in the
        // activity layout.
        lv_crbt_list=(RecyclerView) crbtView.findViewById(R.id.lv_crbt_list1);
        lv_crbt_list.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
    }
    private void getCrbtList() {
        LogUtil.e("mine===>getCrbtList");
        loadingDialog = new ProgressDialog(this);
        // Being cancelable, the dialog can be dismissed by the user while the request keeps
        // running; the callbacks still call dismiss afterwards.
        loadingDialog.setCancelable(true);
        loadingDialog.setMessage(getString(R.string.loading_data));
        loadingDialog.show();
        // The request is parameterised with the phone type of the stored number, the same value
        // that is checked again in onNext.
        new GetCrbtList().execute(new DisposableObserver<RingListDataEntity>() {
            @Override
            public void onNext(final RingListDataEntity value) {
                LogUtil.e("mine===>getCrbtList onNext value=" + value);
                // The result updates views, so the work is posted to the main thread instead of
                // running on whatever thread the use case delivers on.
                UIUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        final List<RingEntity> ringStrings = value.getList();
                            // An empty list returns early: no adapter is created and the
                            // default-ring label is left as it was.
                            if (ringStrings.size()==0){
                                crbtView.setVisibility(View.GONE);
                                noRingView.setVisibility(View.VISIBLE);
                                loadingDialog.dismiss();
                            return;
                            }
                        crbtAdapter=new CrbtAdapter(ringStrings,MyRingActivity.this);
                        lv_crbt_list.setAdapter(crbtAdapter);
                        // Phone type 2 takes the default name from getSystemRing. Any other type
                        // uses the first list entry, which exists because the empty case has
                        // already returned.
                        if (PhoneNumberCheck.getInstance().getPhoneType(phone)==2){
                            getSystemRing();
                        }else {
                            tv_default_ring.setText(ringStrings.get(0).getName());
                        }
                        loadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                UIUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        crbtView.setVisibility(View.GONE);
                        noRingView.setVisibility(View.VISIBLE);
                        loadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onComplete() {
                LogUtil.e("mine===>getCrbtList onComplete=");
            }
        }, GetCrbtList.Params.params(PhoneNumberCheck.getInstance().getPhoneType(phone)));
    }

    /**
     * Holds the subscription of the latest getSystemRing call for onDestroy; a second call
     * overwrites the earlier handle.
     */
    public Disposable mDisposable;

    /**
     * 获取API的默认铃声
     */
    public void getSystemRing() {
        // Wraps the callback API in an Observable: each WebJsCallBack result is pushed as one
        // onNext, and the request itself starts on the io scheduler.
        Observable observable = Observable.create(new ObservableOnSubscribe<MobBizOperateResultEntity>() {
            @Override
            public void subscribe(final ObservableEmitter<MobBizOperateResultEntity> emitter) throws Exception {
                //拿到默认铃声名字
                WebJsAPI.getInstance(getApplication()).requestDefaultCrbtList(phone, new WebJsAPI.WebJsCallBack() {
                    @Override
                    public void onResult(MobBizOperateResultEntity result) {
                        emitter.onNext(result);
                    }
                });

            }
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MobBizOperateResultEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(MobBizOperateResultEntity result) {
                // A null result, missing data or an empty ring list leaves the label unchanged;
                // otherwise the first ring's name is shown.
                if (result != null) {
                    MobBizOperateResultEntity.Data data = result.getData();
                    if (data != null && !data.getRingEntities().isEmpty()) {
                        String defaultCRBTName = data.getRingEntities().get(0).getName();
                        tv_default_ring.setText(defaultCRBTName);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either handle may still be null if its subscription was never made, for example when
        // getSystemRing was not reached.
        if (mDisposable!=null){
            mDisposable.dispose();
        }
        if (ringEventDisposable!=null){
            ringEventDisposable.dispose();
        }
    }

}
