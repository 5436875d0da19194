/*
 * Implements the bottom chart page, which draws one area's forecast through PlotControl either as
 * a line curve or as a bar plot. The owner first calls setCurveData (wind and wave rows in
 * plotData, visibility rows in visData) and setCurveType. The first onResume with data then draws,
 * later showCurrentCurve calls switch the metric, and the switch button redraws the same metric in
 * the other style.
 */
package com.android.jietian.seaeasily.fishing;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.androidplot.xy.XYPlot;

import java.util.List;

public class BottomPlotFragment extends BaseV4Fragment {
    private String TAG = "底部";

    @BindView(R.id.plot_view)
    XYPlot plotView;

    @BindView(R.id.switch_tv)
    TextView switchTv;

    private AreaData plotData;

    private AreaData visData;

    /**
     * Null until setCurveType or showCurrentCurve sets it. setCurveType must come before the first
     * onResume that has plotData, because showCurrentCurve switches on this value and a null enum
     * throws NullPointerException.
     */
    private CurveType curveType;

    // true: line curve, false: bar plot
    private boolean isCurve = true;
    /**
     * Lets onResume draw only once, so later resumes keep whatever chart is showing.
     */
    private boolean isFirst = true;

    private PlotControl plotControl;

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_plot_fragment_layout;
    }

    @Override
    protected boolean isCommonShow() {
        return true;
    }

    @Override
    protected void commonInit(Bundle savedInstanceState) {
        initData();
        initListener();
    }

    @Override
    protected void unCommonInit(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // If plotData is still null at the first resume, isFirst stays true, and a later resume
        // that has data draws then.
        if (plotData != null && isFirst) {
            isFirst = false;
            showCurrentCurve(curveType);
        }


    }

    private void initData() {
        // plotView is already bound here, because BaseV4Fragment calls commonInit only after
        // ButterKnife binding.
        plotControl = new PlotControl(plotView);
    }

    private void initListener() {
        switchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches need non-empty plotData, even when visibility is showing and only
                // visData is drawn; otherwise the click changes neither the style nor the icon.
                // For example, with isCurve true and curveType VIS, a click sets isCurve to false,
                // sets curve_icon and draws the visData rows as bars.
                if (isCurve) {
                    if (plotData != null && plotData.getData().size() > 0 && plotControl != null) {
                        isCurve = false;
                        // The icon shows the other style, the one the next click would switch to.
                        switchTv.setBackgroundResource(R.drawable.curve_icon);
                        if (curveType == CurveType.VIS) {
                            refreshData(visData == null ? null : visData.getData());
                        } else {
                            refreshData(plotData.getData());
                        }
                    }
                } else {
                    if (plotData != null && plotData.getData().size() > 0 && plotControl != null) {
                        isCurve = true;
                        switchTv.setBackgroundResource(R.drawable.barplot_icon);
                        if (curveType == CurveType.VIS) {
                            refreshData(visData == null ? null : visData.getData());
                        } else {
                            refreshData(plotData.getData());
                        }
                    }
                }
            }
        });
    }

    /**
     * Only stores the two sets; nothing is drawn until onResume or showCurrentCurve runs.
     */
    public void setCurveData(AreaData plotData, AreaData visData) {
        this.plotData = plotData;
        this.visData = visData;
    }


    public void setCurveType(CurveType curveType) {
        this.curveType = curveType;
    }

    /**
     * Creates plotControl on demand if plotView is bound; before the view exists both are null and
     * the draw request is dropped.
     */
    private void refreshData(List<AreaData.PlotData> data) {
        if (plotControl == null && plotView != null) {
            plotControl = new PlotControl(plotView);
        }

        if (plotControl != null) {
            if (isCurve) {
                plotControl.showCurve(data, curveType);
            } else {
                plotControl.initRainPlot(data, curveType);
            }
        }
    }

    /**
     * Every case needs plotData, even VIS, and curveType changes only when a draw happens, so a
     * call without data leaves the type as it was. The style drawn follows the current isCurve.
     */
    public void showCurrentCurve(CurveType curveType) {
        switch (curveType) {
            case WIND:
                if (plotData != null) {
                    this.curveType = CurveType.WIND;
                    refreshData(plotData.getData());
                }
                break;
            case WAVE:
                if (plotData != null) {
                    this.curveType = CurveType.WAVE;
                    refreshData(plotData.getData());
                }
                break;
            case VIS:
                if (plotData != null) {
                    this.curveType = CurveType.VIS;
                    // A missing visibility set is passed on as null rather than falling back to
                    // plotData.
                    if (visData == null) {
                        refreshData(null);
                    } else {
                        refreshData(visData.getData());
                    }
                }
                break;
            default:

                break;
        }
    }

}
