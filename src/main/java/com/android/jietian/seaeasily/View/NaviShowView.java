/*
 * Builds the navigation display panel, which mirrors map-engine flags and saved preferences in its
 * switches, text fields and highlighted buttons. initViews looks up the children and initEvents
 * routes their clicks to onClick and attaches input checks to the two number fields. initData then
 * fills them from MapEngine and ConfigPreferences. onClick either changes engine or preference
 * state itself, or passes a numeric code through dispatchItemClick to the surrounding code. The
 * setters and getAlarmType let that outside code update the panel and read the chosen alarm level.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.math.BigDecimal;

/**
 * 导航-图层显示
 */
public class NaviShowView extends BaseLinearLayout {
    private View hideView;
    private ImageView seaMapView;
    private ImageView aMapView;
    private LinearLayout aisLayout;
    private LinearLayout dragPointLayout;
    private LinearLayout netAlarmLayout;
    private TextView aisText;
    private LinearLayout fishAreaLayout;
    /**
     * Set only from code; the tap that toggles the fish-area layer is registered on
     * fishAreaLayout, and onClick updates this switch to match.
     */
    private SwitchButton fishAreaSwitch;
    private SwitchButton dragPointSwitch;
    private SwitchButton netAlarmSwitch;
    private LinearLayout lineLayout;
    private SwitchButton lineSwitch;
    private TextView dayText;
    private TextView duskText;
    private TextView nightText;
    private EditText obstructionEdit;
    private EditText cpaEdit;
    private TextView distanceText;
    private TextView alarmHighText;
    private TextView alarmMiddleText;
    private TextView alarmLowText;
    /**
     * Holds 1, 2 or 3, the level saved under "nav_show_alarm_type" (high 3, middle 2, low 1);
     * initData and onClick set it alike. It has no initializer: initData runs from the super
     * constructor, before field initializers, and one would overwrite the level it read.
     */
    private int alarmType;//报警等级，默认为中(2)

    public NaviShowView(Context context) {
        super(context);
    }

    public NaviShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NaviShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each looked-up view is cast to the widget type this class uses, so an id whose view has
     * another type throws ClassCastException here.
     */
    @Override
    protected void initViews() {
        hideView = findView(R.id.v_hide);
        seaMapView = (ImageView) findView(R.id.iv_sea_map);
        aMapView = (ImageView) findView(R.id.iv_amap);
        aisLayout = (LinearLayout) findView(R.id.ll_navi_show_ais);
        aisText = (TextView) findView(R.id.tv_navi_show_ais);
        fishAreaLayout = (LinearLayout) findView(R.id.ll_navi_show_fish_area);
        fishAreaSwitch = (SwitchButton) findView(R.id.btn_navi_show_fish_area);
        lineLayout = (LinearLayout) findView(R.id.ll_navi_show_line);
        lineSwitch = (SwitchButton) findView(R.id.btn_navi_show_line);
        dayText = (TextView) findView(R.id.tv_navi_show_day);
        duskText = (TextView) findView(R.id.tv_navi_show_dusk);
        nightText = (TextView) findView(R.id.tv_navi_show_night);
        obstructionEdit = (EditText) findView(R.id.et_navi_show_obstruction);
        alarmHighText = (TextView) findView(R.id.tv_navi_show_alaram_high);
        alarmMiddleText = (TextView) findView(R.id.tv_navi_show_alaram_middle);
        alarmLowText = (TextView) findView(R.id.tv_navi_show_alaram_low);
        cpaEdit = (EditText) findView(R.id.et_navi_show_cpa);
        distanceText = (TextView) findView(R.id.tv_navi_show_distance);
        dragPointLayout = (LinearLayout) findView(R.id.ll_navi_show_drag_point);
        dragPointSwitch = (SwitchButton) findView(R.id.btn_navi_show_drag_point);
        netAlarmLayout= (LinearLayout) findView(R.id.ll_net_alarm);
        netAlarmSwitch=(SwitchButton) findView(R.id.btn_net_alarm);
    }

    /**
     * Every listener registered here is this view, so all taps go through onClick's switch on the
     * view id; the SwitchButtons themselves get no listener.
     */
    @Override
    protected void initEvents() {
        hideView.setOnClickListener(this);
        seaMapView.setOnClickListener(this);
        aMapView.setOnClickListener(this);
        dragPointLayout.setOnClickListener(this);
        netAlarmLayout.setOnClickListener(this);

        aisLayout.setOnClickListener(this);
        fishAreaLayout.setOnClickListener(this);
        lineLayout.setOnClickListener(this);
        dayText.setOnClickListener(this);
        duskText.setOnClickListener(this);
        nightText.setOnClickListener(this);
        alarmHighText.setOnClickListener(this);
        alarmMiddleText.setOnClickListener(this);
        alarmLowText.setOnClickListener(this);
        distanceText.setOnClickListener(this);
        obstructionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Parse errors, such as a lone "." or "-" typed on the way to a number, are
                // swallowed, so the text stays and nothing is saved.
                try{
                    if(!StringUtils.isEmpty(s.toString().trim())){
                        double obstacle = Double.parseDouble(obstructionEdit.getText().toString().trim());
                        // Accepts 1 to 3 inclusive, so typing "0.5" is cleared right away. The
                        // value is saved under "obstacle_dis", where initData reads it back.
                        if(obstacle < 1 || obstacle > 3){
                            // Clearing the text runs afterTextChanged again with an empty string,
                            // which the isEmpty check skips, so no loop forms.
                            obstructionEdit.setText("");
                            ToastUtil.showShortToast("请输入1-3范围内的数字");
                        }else{
                            // The value is stored in Double's text form, so typing "2" saves
                            // "2.0".
                            ConfigPreferences.getInstance(AppContext.getContext()).saveString("obstacle_dis", obstacle+"");
                        }
                    }
                }catch (Exception e){
                }
            }
        });
        cpaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    if(!StringUtils.isEmpty(s.toString().trim())){
                        // Reads the field rather than s; both hold the same text once the edit is
                        // done.
                        double cpa = Double.parseDouble(cpaEdit.getText().toString().trim());

                        // The accepted range is [0, 1], so the "0" typed on the way to "0.3" stays.
                        if(cpa < 0 || cpa > 1){
                            cpaEdit.setText("");
                            ToastUtil.showShortToast("请输入0-1范围内的数字");
                        }else{
                            // For example, typing "0.3" saves "0.3" and typing "1" saves "1.0".
                            ConfigPreferences.getInstance(AppContext.getContext()).saveString("cpa_dis", cpa+"");
                        }
                    }
                }catch (Exception e){
                }
            }
        });

    }

    @Override
    protected void initData() {
        // The switch takes the engine's current flag, not the saved "is_show_fish_area" value.
        if (MapEngine.getInstance().getPrimaryLib().GetIfShowFishArea()){
            fishAreaSwitch.setChecked(true);
        }else{
            fishAreaSwitch.setChecked(false);
        }

        if (MapEngine.getInstance().getPrimaryLib().GetIfShowGrid()){
            lineSwitch.setChecked(true);
        }else{
            lineSwitch.setChecked(false);
        }
        String cpaSta = ConfigPreferences.getInstance(AppContext.getContext()).getString2("cpa_dis");
        // 0.3 is the default when nothing is saved; it is also kept when parseFloat throws,
        // because the assignment never happens.
        float cpa = 0.3f;
        if(!StringUtils.isEmpty(cpaSta)){
            try {
                cpa = Float.parseFloat(cpaSta);
                // new BigDecimal(float) takes the exact binary value, and HALF_UP to one decimal
                // turns a saved "0.25" into 0.3 and leaves 0.3f at 0.3.
                BigDecimal b = new BigDecimal(cpa);
                cpa = b.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
            }catch (Exception e){
                FileLogger.debug("sMap", "数据类型错误:"+cpaSta+"----"+e.getMessage());
            }
        }
        // setText calls the TextWatcher added in initEvents, so a shown value above 1 is cleared
        // at once, and a valid one is written back under "cpa_dis".
        cpaEdit.setText(cpa+"");

        String obstacleSta = ConfigPreferences.getInstance(AppContext.getContext()).getString2("obstacle_dis");
        // Defaults to 3, the top of the range the obstruction watcher accepts.
        float obstacle = 3f;
        if(!StringUtils.isEmpty(obstacleSta)){
            try {
                obstacle = Float.parseFloat(obstacleSta);
                BigDecimal b = new BigDecimal(obstacle);
                obstacle = b.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
            }catch (Exception e){
                FileLogger.debug("sMap", "数据类型错误:"+obstacleSta+"----"+e.getMessage());
            }
        }
        // As with the CPA field, this setText runs the watcher, so "3.0" is saved again under
        // "obstacle_dis".
        obstructionEdit.setText(obstacle+"");

        // This local shadows the field, so the cases below assign through this.alarmType.
        int alarmType = ConfigPreferences.getInstance(getContext()).getInt2("nav_show_alarm_type");
        switch (alarmType){
            case 1:
                this.alarmType = 1;
                highlightAlarm(alarmLowText);
                break;
            case 3:
                this.alarmType = 3;
                highlightAlarm(alarmHighText);
                break;
            case 2:
            // -1 is treated as "nothing saved yet" and gives the middle level. Any other unknown
            // value leaves the field at 0 with no button highlighted.
            case -1:
                this.alarmType = 2;
                highlightAlarm(alarmMiddleText);
                break;
            default:
                break;
        }

        // The drag switch shows only the saved flag; onClick never writes "nav_show_drag", and
        // setDragPointChecked changes the switch alone.
        boolean isDrag = ConfigPreferences.getInstance(getContext()).getBoolean2("nav_show_drag");
        dragPointSwitch.setChecked(isDrag);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_navi_show;
    }

    /**
     * Cases that only call dispatchItemClick leave the work to the listener that receives the
     * code. Ids not listed here, such as the net-alarm row, do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_hide:
                dispatchItemClick(100101);
                break;
            case R.id.iv_sea_map:
                dispatchItemClick(100201);
                break;
            case R.id.iv_amap:
                dispatchItemClick(100202);
                break;
            case R.id.ll_navi_show_ais:
                dispatchItemClick(100108);
                break;
            case R.id.ll_navi_show_fish_area:
                // Flips the engine flag, the switch and the saved "is_show_fish_area" together,
                // then reports 100102.
                if (MapEngine.getInstance().getPrimaryLib().GetIfShowFishArea()){
                    MapEngine.getInstance().getPrimaryLib().SetIfShowFishArea(false);
                    fishAreaSwitch.setChecked(false);
                    ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_show_fish_area",false);
                }else{
                    MapEngine.getInstance().getPrimaryLib().SetIfShowFishArea(true);
                    fishAreaSwitch.setChecked(true);
                    ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_show_fish_area",true);
                }

                dispatchItemClick(100102);
                break;
            // Only reports 100109; the drag switch changes through setDragPointChecked.
            case R.id.ll_navi_show_drag_point:
                dispatchItemClick(100109);
                break;
            case R.id.ll_navi_show_line:
                // The grid toggle changes only the engine flag and the switch; no preference is
                // written here.
                if (MapEngine.getInstance().getPrimaryLib().GetIfShowGrid()){
                    MapEngine.getInstance().getPrimaryLib().SetIfShowGrid(false);
                    lineSwitch.setChecked(false);
                }else{
                    MapEngine.getInstance().getPrimaryLib().SetIfShowGrid(true);
                    lineSwitch.setChecked(true);
                }

                dispatchItemClick(100103);
                break;
            // All three color buttons report the same code, 100104, so the code alone does not say
            // which mode was picked.
            case R.id.tv_navi_show_day:
                highlightColorMode(dayText);
                MapEngine.getInstance().getPrimaryLib().SetColorModel(2);//日常
                dispatchItemClick(100104);
                break;
            case R.id.tv_navi_show_dusk:
                highlightColorMode(duskText);
                MapEngine.getInstance().getPrimaryLib().SetColorModel(4);//黄昏
                dispatchItemClick(100104);
                break;
            case R.id.tv_navi_show_night:
                highlightColorMode(nightText);
                MapEngine.getInstance().getPrimaryLib().SetColorModel(5);//夜晚
                dispatchItemClick(100104);
                break;
            // The alarm buttons save the level and highlight it but dispatch nothing; outside code
            // reads the level through getAlarmType.
            case R.id.tv_navi_show_alaram_high:
                ConfigPreferences.getInstance(getContext()).saveInt("nav_show_alarm_type",3);
                alarmType=3;
                highlightAlarm(alarmHighText);
                break;
            case R.id.tv_navi_show_alaram_middle:
                ConfigPreferences.getInstance(getContext()).saveInt("nav_show_alarm_type",2);
                alarmType = 2;
                highlightAlarm(alarmMiddleText);
                break;
            case R.id.tv_navi_show_alaram_low:
                ConfigPreferences.getInstance(getContext()).saveInt("nav_show_alarm_type",1);
                alarmType=1;
                highlightAlarm(alarmLowText);
                break;
            case R.id.tv_navi_show_distance:
                dispatchItemClick(100107);
                break;
        }
    }

    /**
     * Resets all three buttons to dark text and their unselected backgrounds, then gives the
     * chosen one white text and the matching selected background. High and low reuse the day and
     * night drawables. A view that is not one of the three gets white text only.
     */
    private void highlightAlarm(TextView checkedView) {
        alarmHighText.setTextColor(Color.parseColor("#212121"));
        alarmMiddleText.setTextColor(Color.parseColor("#212121"));
        alarmLowText.setTextColor(Color.parseColor("#212121"));
        alarmHighText.setBackgroundResource(R.drawable.navi_show_day_n);
        alarmMiddleText.setBackgroundResource(R.drawable.navi_show_alarm_n);
        alarmLowText.setBackgroundResource(R.drawable.navi_show_night_n);
        checkedView.setTextColor(Color.parseColor("#FFFFFF"));
        if (checkedView == alarmHighText) {
            checkedView.setBackgroundResource(R.drawable.navi_show_day_s);
        } else if (checkedView == alarmMiddleText) {
            checkedView.setBackgroundResource(R.drawable.navi_show_alarm_s);
        } else if (checkedView == alarmLowText) {
            checkedView.setBackgroundResource(R.drawable.navi_show_night_s);
        }
    }

    /**
     * Same reset-then-select pattern as highlightAlarm, applied to the day, dusk and night buttons
     * with the same drawables.
     */
    private void highlightColorMode(TextView checkedView) {
        dayText.setTextColor(Color.parseColor("#212121"));
        duskText.setTextColor(Color.parseColor("#212121"));
        nightText.setTextColor(Color.parseColor("#212121"));
        dayText.setBackgroundResource(R.drawable.navi_show_day_n);
        duskText.setBackgroundResource(R.drawable.navi_show_alarm_n);
        nightText.setBackgroundResource(R.drawable.navi_show_night_n);
        checkedView.setTextColor(Color.parseColor("#FFFFFF"));
        if (checkedView == dayText) {
            checkedView.setBackgroundResource(R.drawable.navi_show_day_s);
        } else if (checkedView == duskText) {
            checkedView.setBackgroundResource(R.drawable.navi_show_alarm_s);
        } else if (checkedView == nightText) {
            checkedView.setBackgroundResource(R.drawable.navi_show_night_s);
        }
    }

    public int getAlarmType(){
        return alarmType;
    }

    /**
     * Changes only the switch; the engine flag and the saved preference stay as they are.
     */
    public void setFishingArea(boolean isCheck){
        fishAreaSwitch.setChecked(isCheck);
    }

    /**
     * Null or empty text is ignored, so the previous AIS text stays.
     */
    public void setAisText(String text){
        if (!StringUtils.isEmpty(text)){
            aisText.setText(text);
        }
    }

    public void setDragPointChecked(boolean checked){
        dragPointSwitch.setChecked(checked);
    }
}
