/*
 * Dialog listing SOS rescue requests with a confirm button, forwarding button taps and row taps to
 * a SosListener. In onCreate the dialog's rescues list is handed to SosAdapter by reference, and
 * updateRescues refills that same list and notifies the adapter, so data set either before or
 * after the dialog is created appears. The adapter turns each rescue into a row of coordinates
 * plus a message, and the dialog maps a row click back to its position and rescue for the
 * listener.
 */
package com.android.jietian.seaeasily.View.b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.http.request.vo.SosRescue;
import com.android.jietian.seaeasily.listener.ItemClickListener;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.CoordinateFormat;
import com.android.jietian.seaeasily.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SosTipDialog extends Dialog {

    private RecyclerView recyclerView;
    private SosListener listener;
    /**
     * Kept because onCreate casts it to Activity to read the display width, so the dialog must be
     * built with an Activity context.
     */
    private Context context;
    private Button sosButton;
    private List<SosRescue> rescues;
    private SosAdapter adapter;

    public SosTipDialog(@NonNull Context context) {
        super(context, R.style.dialog_custom);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(LayoutInflater.from(context).inflate(R.layout.sos_tip_list_layout, null));

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window spans the display width minus 40dp, with its height fitting the content.
        p.width = d.getWidth() - DensityUtil.dpToPx(40, getContext());
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
        this.setCanceledOnTouchOutside(true);

        recyclerView = (RecyclerView) findViewById(R.id.sos_list);
        sosButton = (Button) findViewById(R.id.sos_btn);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);


        // A list already filled by updateRescues before onCreate is kept; otherwise an empty one
        // is made, and either way this list object is the one the adapter reads.
        if (rescues == null) {
            rescues = new ArrayList<>();
        }
        adapter = new SosAdapter(rescues, getContext());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        sosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    // The position comes from the adapter's binding and the rescue is looked up in
                    // the same shared list, so the row and its data stay matched.
                    listener.onItemClick(position, rescues.get(position));
                }
            }
        });

    }

    /**
     * Clears and refills the existing list rather than replacing it, because the adapter holds
     * that object; sosRescues must not be null, since addAll throws NullPointerException on null.
     * Before onCreate the adapter is still null, so only the list is filled.
     */
    public void updateRescues(List<SosRescue> sosRescues) {
        if (rescues != null) {
            rescues.clear();
            rescues.addAll(sosRescues);
        } else {
            rescues = new ArrayList<>();
            rescues.addAll(sosRescues);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(SosListener listener) {
        this.listener = listener;
    }


    public class SosAdapter extends RecyclerView.Adapter {

        /**
         * The same list object as the dialog's rescues field; the constructor stores it without
         * copying.
         */
        private List<SosRescue> rescues;
        private Context context;
        private ItemClickListener itemClickListener;

        class SosViewHolder extends RecyclerView.ViewHolder {
            public TextView contentView;

            public SosViewHolder(View itemView) {
                super(itemView);
                contentView = (TextView) itemView.findViewById(R.id.sos_item_content_tv);
                // The text view's parent in the item layout must be a LinearLayout for this cast;
                // its width is set to the screen width minus 60dp.
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                llp.width = DensityUtil.getScreenWidth(AppContext.getContext()) - DensityUtil.dpToPx(60, AppContext.getContext());
                contentView.setLayoutParams(llp);
            }
        }

        public SosAdapter(List<SosRescue> rescues, Context context) {
            this.rescues = rescues;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with no parent, so layout attributes on the item's root element are not
            // applied at inflation.
            View v = LayoutInflater.from(context).inflate(R.layout.sos_tip_item_layout, null);
            RecyclerView.ViewHolder holder = new SosViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            String type1 = CoordinateFormat.formatLongitude(rescues.get(i).getLon()) + "," + CoordinateFormat.formatLatitude(rescues.get(i).getLat()) + "," + "有船遇险，请前往救援";
            String type2 = CoordinateFormat.formatLongitude(rescues.get(i).getLon()) + "," + CoordinateFormat.formatLatitude(rescues.get(i).getLat()) + "," + "有北斗救生衣穿戴人遇险。请您前往救援。请注意该设备无法进行信息沟通。";
            String showContent = type1;

            // Type 2 marks a distress call from a wearer of a BeiDou life jacket, with a message
            // warning that the device cannot exchange messages; every other type shows the
            // vessel-in-distress text. Both texts start with the longitude, then the latitude.
            if (rescues.get(i).getType() == 2) {
                showContent = type2;
            }
            ((SosViewHolder) viewHolder).contentView.setText(showContent);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The index captured at bind time is passed on, and the dialog uses it to
                        // fetch the rescue from its list.
                        itemClickListener.onItemClick(v, i);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return rescues.size();
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    public interface SosListener {
        void onConfirm();

        void onItemClick(int position, SosRescue rescue);
    }
}
