/*
 * Builds a collapsible settings menu: a gear image toggles a vertical RecyclerView of MenuItemBean
 * rows. Rows that carry a sub-menu list open a horizontal popup beside them. setMenuList must run
 * before any row can be tapped, because it creates the adapter and stores the list that
 * onItemClick and onSubMenuSelected index into. A leaf tap collapses the menu and goes through
 * dispatchFunction, which maps the item's function code to one MenuCallBack method. A sub-menu
 * pick copies the chosen child's text, checked flag and icons into its parent row, then dispatches
 * the child.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.a.CapsuleDrawable;
import com.android.jietian.seaeasily.bean.MenuItemBean;
import com.android.jietian.seaeasily.listener.ItemClickListener;
import com.android.jietian.seaeasily.util.DensityUtil;

import java.util.List;

public class SettingMenuLayout extends LinearLayout implements View.OnClickListener,ItemClickListener{
    private LinearLayoutManager layoutManager;
    private RecyclerView menuRecycleView;
    private ImageView settingImg;
    private MenuAdapter menuAdapter;
    /**
     * True while the list is visible. Only the gear branch of onClick sets it, and only
     * collapseMenu clears it.
     */
    private boolean expanded;

    private MenuCallBack callBack;
    private OnViewClickListener viewClickListener;

    public SettingMenuLayout(Context context) {
        super(context);
        initView(context,null);
    }

    public SettingMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);

    }

    public SettingMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attributeSet){
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Inflated with a null root, so layout_ attributes on the XML root are dropped. addView
        // then gives the view default LinearLayout params.
        View v = LayoutInflater.from(context).inflate(R.layout.seachart_setting_layout, null);

        settingImg = findView(R.id.setting_img, v);
        menuRecycleView= findView(R.id.menu_recycle_view, v);
        menuRecycleView.setBackgroundDrawable(new CapsuleDrawable());
        Drawable drawable = getResources().getDrawable(R.drawable.setting_icon);
        settingImg.setBackgroundDrawable(drawable);
        menuRecycleView.setVisibility(GONE);
        addView(v);
        bindListeners();

        // The menu always starts collapsed and hidden; the gear tap toggles it and also
        // notifies viewClickListener.
        expanded = false;
    }
    /**
     * Stays null until setMenuList. The main adapter holds this same list, so edits to its
     * MenuItemBean objects show once a row is rebound.
     */
    private List<MenuItemBean> menuList ;

    /**
     * Each call builds a fresh layout manager and adapter, replacing any earlier ones. Passing a
     * new list therefore fully rebinds the menu.
     */
    public void setMenuList(List<MenuItemBean> menuList) {
        this.menuList = menuList;
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        menuRecycleView.setLayoutManager(layoutManager);
        menuRecycleView.setHasFixedSize(true);
        menuAdapter = new MenuAdapter(menuList);
        menuAdapter.setItemClickListener(this);
        menuRecycleView.setAdapter(menuAdapter);
        requestLayout();
    }

    /**
     * The return type comes from the assignment target, so the cast is unchecked. A mismatched
     * widget class fails with ClassCastException where the result is assigned.
     */
    private  <T extends View> T findView(int id ,View v){
        return (T) v.findViewById(id);
    }

    private void bindListeners(){
        settingImg.setOnClickListener(this);
    }


    @Override
    protected void onLayout(boolean dirty, int l, int t, int r, int b) {
        super.onLayout(dirty, l, t, r, b);
    }

    @Override
    public void onClick(View view) {
        // Only the gear id is handled. Expanding leaves the gear icon as it is, while collapsing
        // resets it. The settings-click listener fires on both expand and collapse.
        switch (view.getId()){
            case R.id.setting_img :
                if(expanded){
                    collapseMenu();
                }else{
                    expanded = true;
                    menuRecycleView.setVisibility(VISIBLE);
                    requestLayout();
                }
                notifySettingClick();
                break;
        }
    }

    /**
     * Called from a gear tap, from a leaf row tap and from a sub-menu pick. All three leave
     * expanded false and the list hidden.
     */
    private void collapseMenu(){
        expanded = false;
        Drawable drawable = getResources().getDrawable(R.drawable.setting_icon);
        settingImg.setBackgroundDrawable(drawable);
        menuRecycleView.setVisibility(GONE);
        requestLayout();
    }

    @Override
    public void onItemClick(View viewClicked, int clickPosition) {
        // Any non-null sub-menu list, even an empty one, opens the popup and leaves the main menu
        // open. A null list collapses the menu and dispatches the row with its own adapter
        // position.
        if(menuList.get(clickPosition).getSubMenuList()!=null){
            showSubMenu(clickPosition,viewClicked,menuList.get(clickPosition).getSubMenuList());
        }else{
            collapseMenu();
            dispatchFunction(menuList.get(clickPosition),clickPosition);
        }
    }

    /**
     * Holds only the most recent popup. showSubMenu replaces it, and onSubMenuSelected dismisses
     * it.
     */
    private PopupWindow popupWindow;

    private void showSubMenu(final int clickPosition,View  parent,List<MenuItemBean> subMenuList){
        View v = LayoutInflater.from(getContext()).inflate(R.layout.submenu_layout,null);
        RecyclerView subRecycleView = findView(R.id.submenu_recycle_view,v);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        subRecycleView.setLayoutManager(layoutManager);
        subRecycleView.setHasFixedSize(true);
        SubMenuAdapter adapter = new SubMenuAdapter(subMenuList);
        // clickPosition is captured here so that a pick in the popup knows which main-menu row is
        // its parent.
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View viewClicked, int subPosition) {
                onSubMenuSelected(clickPosition,subPosition);
            }
        });
        subRecycleView.setAdapter(adapter);


        // The popup is one 50dp row high and 50dp wide per child, plus the root's horizontal
        // padding. For example, three children with no padding need 150dp, which is 450px at a
        // density of 3.
        int width = DensityUtil.dp2px((double)50,getContext())*subMenuList.size() + v.getPaddingLeft()+v.getPaddingRight();
        int height = DensityUtil.dp2px((double)50,getContext());

        // Dismissing before the field is overwritten matters. Otherwise the old popup would stay
        // on screen with no reference left to close it.
        if(popupWindow !=null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(v,width,height);

        popupWindow.setContentView(v);

        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);

        // These WRAP_CONTENT modes replace the explicit width and height given to the window
        // manager. popupWindow.getWidth() still returns the computed width, and the position below
        // uses that value.
        popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        //点击外部消失

        popupWindow.setOutsideTouchable(true);

        // A non-null background is set so that, together with the focusable and outside-touchable
        // flags, a tap outside or the back key dismisses the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int alignMarginR = DensityUtil.dp2px((double)2, getContext());

        // The popup's left edge is the tapped row's left minus the popup width minus a 2dp gap, so
        // it sits just left of the row. For example, a row at x=900 with width 450 and a 6px gap
        // gives x=444. The top is raised by the root's top padding to line up with the row.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY,
                location[0] - popupWindow.getWidth() - alignMarginR,
                location[1] - v.getPaddingTop());
    }



    /**
     * Order matters here. The popup closes and the menu collapses first, then the parent row takes
     * the child's text, checked flag and both icons, and is refreshed at its own position.
     */
    private void onSubMenuSelected(int parentPosition,int selectedPosition){
        popupWindow.dismiss();
        collapseMenu();
        MenuItemBean parentMenu = menuList.get(parentPosition);
        MenuItemBean selectedSubMenu = menuList.get(parentPosition).getSubMenuList().get(selectedPosition);
        parentMenu.setText(selectedSubMenu.getText());
        parentMenu.setChecked(selectedSubMenu.isChecked());
        parentMenu.setDefaultIcon(selectedSubMenu.getDefaultIcon());
        parentMenu.setSelectedIcon(selectedSubMenu.getSelectedIcon());
        menuAdapter.notifyItemChanged(parentPosition);
        // Without a callback the parent row is still updated, but nothing is dispatched.
        if(callBack !=null){
            dispatchFunction(menuList.get(parentPosition).getSubMenuList().get(selectedPosition),selectedPosition);
        }
    }
    /**
     * Codes outside 0 to 6 do nothing. Codes 1, 2 and 6 flip the checked flag only when a callback
     * is set. For example, a code-1 item with checked false becomes true, its row is refreshed,
     * and onFirstToggle receives it already flipped.
     */
    private void dispatchFunction(MenuItemBean menuItem,int position){
        switch (menuItem.getFunction()){
            case 0 :
                if(callBack!=null)callBack.onPlainClick(menuItem);
                break;
            case 1 :
                if(callBack!=null){
                    menuItem.setChecked(!menuItem.isChecked());
                    menuAdapter.notifyItemChanged(position);
                    callBack.onFirstToggle(menuItem);
                }
                break;
            case 2 :
                if(callBack!=null){
                    menuItem.setChecked(!menuItem.isChecked());
                    menuAdapter.notifyItemChanged(position);
                    callBack.onSecondToggle(menuItem);
                }
                break;
            case 3 :
                if(callBack!=null)callBack.onThirdClick(menuItem);
                break;
            case 4 :
                if(callBack!=null)callBack.onFourthClick(menuItem);
                break;
            case 5 :
                if(callBack!=null)callBack.onFifthClick(menuItem);
                break;
            case 6 :
                if(callBack!=null){
                    menuItem.setChecked(!menuItem.isChecked());
                    menuAdapter.notifyItemChanged(position);
                    callBack.onSixthToggle(menuItem);
                }
                break;
        }
    }


    public MenuCallBack getSettingMenuCallBack() {
        return callBack;
    }

    public void setSettingMenuCallBack(MenuCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Each method matches one function code in dispatchFunction. Implementers get the MenuItemBean
     * instance stored in the menu or sub-menu list itself.
     */
    public interface MenuCallBack{
        void onPlainClick(MenuItemBean menuItem );//function 0
        void onFirstToggle(MenuItemBean menuItem );//function 1 切换选中状态后回调
        void onSecondToggle(MenuItemBean menuItem );//function 2 切换选中状态后回调
        void onThirdClick(MenuItemBean menuItem);// function 3
        void onFourthClick(MenuItemBean menuItem);// function 4
        void onFifthClick(MenuItemBean menuItem);// function 5
        void onSixthToggle(MenuItemBean menuItem);// function 6 切换选中状态后回调
    }


    /**
     * An inner class, so it reaches the outer view's getResources(). Each row's position travels
     * as a tag on its text view.
     */
    public class MenuAdapter extends RecyclerView.Adapter implements View.OnClickListener{
        public List<MenuItemBean> menuList;
        private ItemClickListener clickListener;
        public MenuAdapter(List<MenuItemBean> menuList){
            this.menuList = menuList;
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return createItemHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            bindItemHolder((MenuViewHolder) viewHolder,i);
        }

        @Override
        public int getItemCount() {
            return menuList.size();
        }
        public MenuViewHolder createItemHolder(ViewGroup parent, int viewType){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_menu_item, parent, false);
            MenuViewHolder holder = new MenuViewHolder(v);
            // Only the text view listens for taps, so touches elsewhere in a row's layout are not
            // reported.
            holder.nameTv.setOnClickListener(this);
            return holder;
        }
        public void bindItemHolder(@NonNull MenuViewHolder menuViewHolder, int i){
            // A checked row shows its selected icon; otherwise it shows the default icon.
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first, since empty bounds would draw nothing.
            int drawableId = menuList.get(i).isChecked()?menuList.get(i).getSelectedIcon():menuList.get(i).getDefaultIcon();
            Drawable drawable= getResources().getDrawable(drawableId) ;
            drawable.setBounds(0, 0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            menuViewHolder.nameTv.setCompoundDrawables(null,drawable,null,null);
            menuViewHolder.nameTv.setText(menuList.get(i).getText());
            // The tag is rewritten on every bind, so a recycled holder always reports its current
            // position. onClick reads this value back.
            menuViewHolder.nameTv.setTag(i);
        }

        public void setItemClickListener(ItemClickListener clickListener){
            this.clickListener = clickListener;
        }
        @Override
        public void onClick(View view) {
            if(clickListener!=null){
                clickListener.onItemClick(view,((int)view.getTag()));
            }
        }
        public class MenuViewHolder extends RecyclerView.ViewHolder{
           public TextView nameTv;
           public MenuViewHolder(View v){
               super(v);
               nameTv = v.findViewById(R.id.menu_item_tv);
           }
        }
    }
    /**
     * Follows the same tag-and-callback scheme as MenuAdapter. Here the whole item container is
     * the tap target, and the icon is set on an ImageView.
     */
    public class SubMenuAdapter extends RecyclerView.Adapter implements View.OnClickListener{
        public List<MenuItemBean> items;
        private ItemClickListener clickListener;
        public SubMenuAdapter(List<MenuItemBean> items){
            this.items = items;
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return createItemHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            bindItemHolder((SubMenuViewHolder) viewHolder,i);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
        public SubMenuViewHolder createItemHolder(ViewGroup parent, int viewType){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.submenu_item_layout, parent, false);
            SubMenuViewHolder holder = new SubMenuViewHolder(v);
            holder.container.setOnClickListener(this);
            return holder;
        }
        public void bindItemHolder(@NonNull SubMenuViewHolder holder, int i){
            holder.nameTv.setText(items.get(i).getText());
            int drawableId = items.get(i).isChecked()?items.get(i).getSelectedIcon():items.get(i).getDefaultIcon();
            holder.icon.setImageResource(drawableId);

            holder.container.setTag(i);
        }


        public void setItemClickListener(ItemClickListener clickListener){
            this.clickListener = clickListener;
        }
        @Override
        public void onClick(View view) {
            if(clickListener!=null){
                clickListener.onItemClick(view,(int)view.getTag());
            }
        }
        public class SubMenuViewHolder extends RecyclerView.ViewHolder{
            public TextView nameTv;
            public ImageView icon;
            public LinearLayout container;
            public SubMenuViewHolder(View v){
                super(v);
                icon = v.findViewById(R.id.menu_img);
                nameTv = v.findViewById(R.id.menu_name_tv);
                container = v.findViewById(R.id.submenu_item_ll);
            }
        }
    }
    /**
     * Fired on every gear tap, whether that tap expands or collapses the menu.
     */
    public  interface  OnViewClickListener{
        public  void onViewClick();
    }
    public  void setOnViewClickListener( OnViewClickListener v){
        viewClickListener=v;
    }
    private void notifySettingClick(){
        if(viewClickListener!=null){
            viewClickListener.onViewClick();
        }
    }
}
