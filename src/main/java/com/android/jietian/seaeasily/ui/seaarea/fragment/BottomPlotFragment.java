/*
 * Draws a chart for one of three curve types through a PlotControl over the bound XYPlot. A caller
 * supplies the data with setCurveData and the type with setCurveType or showCurrentCurve. VIS
 * draws the separate visData set, while WIND and WAVE draw plotData. The switch button toggles
 * between showCurve and initRainPlot and redraws the current data each time. onResume draws once,
 * on the first resume that finds data set.
 */
package com.android.jietian.seaeasily.ui.seaarea.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.ui.seaarea.bean.AreaData;
import com.android.jietian.seaeasily.ui.seaarea.bean.CurveType;
import com.androidplot.xy.XYPlot;

import java.util.List;

public class BottomPlotFragment extends BaseV4Fragment{
    @BindView(R.id.plot_view)
    XYPlot plotView;
    @BindView(R.id.switch_tv)
    TextView switchTv;

    private String TAG = "底部";
    private PlotControl plotControl;
    private AreaData plotData;
    private AreaData visData;
    private CurveType curveType;//当前要绘制的图类型
    private boolean isCurve = true;//是否是线性图
    /**
     * Limits the automatic draw in onResume to the first resume that finds plotData set.
     */
    private boolean isFirst = true;

    @Override
    protected boolean isCommonShow() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_plot_fragment_layout;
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
        // While plotData is still null, isFirst stays true, so a later resume tries again.
        if(plotData!=null&&isFirst){
            isFirst = false;
            showCurrentCurve(curveType);
        }
    }

    private void initData(){
        // Created here after binding; refreshData also creates one lazily if it is still missing.
        plotControl = new PlotControl(plotView);
    }

    /**
     * 初始化监听事件
     */
    private void initListener(){
        switchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCurve){
                    // Toggling needs non-empty plotData even for VIS, whose points come from
                    // visData; otherwise the click does nothing and the style stays the same.
                    if(plotData!=null&&plotData.getData().size()>0&&plotControl!=null){
                        isCurve = false;
                        // The icon shows the style the next click switches to: curve_icon while
                        // bars are drawn, barplot_icon while the curve is drawn.
                        switchTv.setBackgroundResource(R.drawable.curve_icon);
                        if(curveType==CurveType.VIS){
                            refreshData(visData == null ? null : visData.getData());
                        }else{
                            refreshData(plotData.getData());
                        }

                    }
                }else{
                    if(plotData!=null&&plotData.getData().size()>0&&plotControl!=null){
                        isCurve = true;
                        switchTv.setBackgroundResource(R.drawable.barplot_icon);
                        if(curveType==CurveType.VIS){
                            refreshData(visData == null ? null : visData.getData());
                        }else{
                            refreshData(plotData.getData());
                        }
                    }
                }
            }
        });
    }

    /**
     * Only stores the data; nothing is drawn until onResume, the switch button or
     * showCurrentCurve.
     */
    public void setCurveData(AreaData plotData,AreaData visData){
        this.plotData = plotData;
        this.visData = visData;
    }

    public void setCurveType(CurveType curveType){
        // Only stores the type; the next draw uses it.
        this.curveType = curveType;
    }

    private void refreshData(List<AreaData.PlotData> plotData){
        // Covers calls that arrive before commonInit created the controller, as long as the plot
        // view is bound.
        if(plotControl==null&&plotView!=null){
            plotControl = new PlotControl(plotView);
        }
        if(plotControl!=null) {
            if(isCurve){
                plotControl.showCurve(plotData,curveType);
            }else{
                plotControl.initRainPlot(plotData,curveType);
            }

        }
    }

    /**
     * 展示指定类型的图
     */
    public void showCurrentCurve(final CurveType curveType){
        // Each branch does nothing unless plotData is set, VIS included; VIS then draws visData,
        // or passes null to PlotControl when visData is null.
        switch (curveType){
            case WIND:
                //风场
                if(plotData!=null){
                    this.curveType = CurveType.WIND;
                    refreshData(plotData.getData());
                }
                break;
            case WAVE:
                //浪高
                if(plotData!=null){
                    this.curveType = CurveType.WAVE;
                    refreshData(plotData.getData());
                }
                break;
            case VIS:
                if(plotData!=null){
                    this.curveType = CurveType.VIS;
                    if(visData==null){
                        refreshData(null);
                    }else{
                        refreshData(visData.getData());
                    }

                }
                break;
        }
    }

}
