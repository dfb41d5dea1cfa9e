/*
 * Shows the name stored for the ring type chosen by RingFragment.RING_TYPE, lists history entries
 * from RingHistoryDao, and replaces the name when a RingoneEvent arrives on RxBus. The
 * subscription is made in onActivityCreated and disposed in onDestroyView.
 */
package com.prinedor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.HistoryRingAdapter;
import com.prinedor.data.db.RingHistoryDao;
import com.prinedor.event.RingoneEvent;
import com.prinedor.event.RxBus;
import com.prinedor.util.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyRingFragment extends Fragment {
    private TextView tv_ring;
    private ListView lv_history_ring;
    private RingHistoryDao historyDao;
    private Disposable ringDisposable;
    public static MyRingFragment instance;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.myringlist, null);
        return inflate;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lv_history_ring = (ListView) getActivity().findViewById(R.id.lv_history_ring);
        tv_ring = (TextView) getActivity().findViewById(R.id.tv_ring);
        historyDao = new RingHistoryDao(getActivity());
        List<String> list = historyDao.getAll();
        // The key comes from RING_TYPE: 1 gives "RINGTONE", 4 gives "ALARM", and any other value,
        // for example 2, gives "NOTIFICATION". It runs before the null check, so the label is set
        // even without history.
        setRingname(RingFragment.RING_TYPE==1?"RINGTONE":RingFragment.RING_TYPE==4?"ALARM":"NOTIFICATION");
        // A null history returns early, so neither the adapter nor the RingoneEvent subscription
        // is set up and ringDisposable stays null.
        if (list == null) {
            return;
        }
        lv_history_ring.setAdapter(new HistoryRingAdapter(list, getActivity(),RingFragment.RING_TYPE));
        // Events are delivered on the main thread because the handler writes to a TextView; empty
        // names are ignored so the label keeps its last value.
        ringDisposable = RxBus.getInstance().toObservable(RingoneEvent.class).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RingoneEvent>() {
                    @Override
                    public void accept(RingoneEvent event) throws Exception {
                        if (TextUtils.isEmpty(event.getName())){
                            return;
                        }
                        tv_ring.setText(event.getName());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        if (ringDisposable != null) {
            ringDisposable.dispose();
            ringDisposable = null;
        }
        super.onDestroyView();
    }

    public void setRingname(String type) {
        // A missing or empty stored value shows the fallback label instead.
        String stringValue = SPUtils.getStringValue(type);
        if (TextUtils.isEmpty(stringValue)) {
            tv_ring.setText("未知");
            return;
        }
        tv_ring.setText(stringValue);
    }


}
