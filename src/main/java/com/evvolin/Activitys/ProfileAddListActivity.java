/*
 * Shows either the hospital list (tag 0) or the department list (tag 1), chosen by the "tag"
 * extra, loads it from the server through MKUserCenter, and lets each row be swiped to reveal a
 * delete button. A delete tap records the row position in curIndex and calls operateDepartHos. The
 * success callback later removes that position from the adapter. The title bar's "新建" button opens
 * ProfileAddActivity with the same tag. When it returns, onActivityResult fetches the whole list
 * again. The tag is fixed in onCreate and decides the title, the loader, the delete call and the
 * request code.
 */
package com.evvolin.Activitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.evvolin.Adapters.ListAdapter;
import com.evvolin.Base.BaseFragmentActivity;
import com.evvolin.Bussiness.Base.MKBaseObject;
import com.evvolin.Bussiness.Base.MKBusinessListener;
import com.evvolin.Bussiness.MKDepartResponse;
import com.evvolin.Bussiness.MKHosResponse;
import com.evvolin.Bussiness.MKUserCenter;
import com.evvolin.Utils.UIUtil;
import com.evvolin.custom.TitleBar;
import com.evvolin.esales.R;

/**
 * 用来做科室或者是医院的列表
 */
public class ProfileAddListActivity extends BaseFragmentActivity{

    TitleBar titleBar;
    SwipeMenuListView listView;
    ListAdapter listAdapter;
    /**
     * Position of the row whose delete was tapped; written in the menu click handler and read
     * later, asynchronously, by the delete success callbacks to remove that same row.
     */
    int curIndex;
    /**
     * 用来判断是医院还是科室
     * 0标识是医院,1标识是科室
     */
    int tag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_add_list);

        // The tag must be read before initView, which uses it for the title and the adapter; a
        // value other than 0 or 1 sets no title and loads no data.
        tag = getIntent().getIntExtra("tag", 0);
        initView();
        // initListener must run after initView because it attaches the swipe menu to listView,
        // which initView looks up.
        initListener();
        if(tag==0){
            //提取医院的列表
            initHosData();
        }else if(tag ==1){
            initDepartData();
        }
    }

    /**
     * 提取科室的列表的数据
     */
    private void initDepartData() {
        // Every callback below calls hideLoading, so the indicator shown here is cleared on
        // success, failure and network error alike.
        showLoading(false);
        MKUserCenter.getDepartmentList(this, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                hideLoading();
                MKDepartResponse response = (MKDepartResponse)baseObject;
                // An empty list only shows a toast and leaves the adapter's current rows
                // unchanged.
                if(response.getData().getDepartment_list().size()>0){
                    listAdapter.setDepartDatas(response.getData().getDepartment_list());
                    listAdapter.notifyDataSetChanged();
                }else{
                    UIUtil.toast(ProfileAddListActivity.this,"未添加任何科室");
                }

            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                hideLoading();
                UIUtil.toast(ProfileAddListActivity.this,baseObject.getMsg());
            }

            @Override
            public void onError() {
                hideLoading();
                UIUtil.toast(ProfileAddListActivity.this,getResources().getString(R.string.http_error));
            }
        });
    }

    /**
     * 提取医院的列表数据
     */
    private void initHosData() {
        showLoading(false);
        MKUserCenter.getHosList(this, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                hideLoading();
                MKHosResponse response = (MKHosResponse)baseObject;
                // Same empty-list rule as departments: toast only, adapter untouched.
                if(response.getData().getHospital_list().size()>0){
                    listAdapter.setDatas(response.getData().getHospital_list());
                    listAdapter.notifyDataSetChanged();
                }else{
                    UIUtil.toast(ProfileAddListActivity.this,"未添加任何医院");
                }

            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                hideLoading();
                UIUtil.toast(ProfileAddListActivity.this,baseObject.getMsg());
            }

            @Override
            public void onError() {
                hideLoading();
                UIUtil.toast(ProfileAddListActivity.this,getResources().getString(R.string.http_error));
            }
        });
    }

    private void initListener() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Each swiped row gets exactly one item, a red 90 dp button with the delete icon,
                // so its menu index is always 0.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position is saved because the delete request answers asynchronously and its
                // callback needs to know which row to drop.
                curIndex = position;
                // The indicator shown here is hidden by the callbacks inside deleteHosData or
                // deleteDepartData.
                showLoading(false);
                switch (index) {
                    case 0:
                        if(tag==0){
                            // The id sent to the server comes from the tapped row, taken from the
                            // hospital or department list kept in the adapter according to tag.
                            deleteHosData(listAdapter.getDatas().get(position).getHsp_id());
                        }else{
                            deleteDepartData(listAdapter.getDepartDatas().get(position).getDpt_id());
                        }
                        break;
                }
            }
        });
    }

    public void deleteDepartData(String del_id){
        // The only difference from the call in deleteHosData is the first argument, "2" here and
        // "1" there; the row stays in the list until the server reports success.
        MKUserCenter.operateDepartHos("2","2","",del_id,new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                hideLoading();
                // Removes the entry at curIndex, the position recorded when the menu was tapped,
                // then redraws the list.
                listAdapter.getDepartDatas().remove(curIndex);
                listAdapter.notifyDataSetChanged();
                UIUtil.toast(ProfileAddListActivity.this,"删除成功");
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                hideLoading();
                UIUtil.toast(ProfileAddListActivity.this,baseObject.getMsg());
            }

            @Override
            public void onError() {
                hideLoading();
                UIUtil.toast(ProfileAddListActivity.this,getResources().getString(R.string.http_error));
            }
        });
    }


    public void deleteHosData(String del_id){
        MKUserCenter.operateDepartHos("1","2","",del_id,new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                hideLoading();
                listAdapter.getDatas().remove(curIndex);
                listAdapter.notifyDataSetChanged();
                UIUtil.toast(ProfileAddListActivity.this,"删除成功");
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                hideLoading();
                UIUtil.toast(ProfileAddListActivity.this,baseObject.getMsg());
            }

            @Override
            public void onError() {
                hideLoading();
                UIUtil.toast(ProfileAddListActivity.this,getResources().getString(R.string.http_error));
            }
        });
    }

    private void initView() {
        titleBar = (TitleBar)findViewById(R.id.title_add_list);
        if(tag ==0){
            titleBar.setTitle("医院列表");
        }else if(tag==1){
            titleBar.setTitle("科室列表");
        }
        titleBar.setRightText("新建");
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                //新建一个医院或者是科室
                Intent intent = new Intent(ProfileAddListActivity.this,ProfileAddActivity.class);
                // The add screen receives the same tag; request code 200 marks a hospital add and
                // 300 a department add, and onActivityResult uses it to pick which list to reload.
                intent.putExtra("tag", tag);
                if(tag == 0){//医院
                    startActivityForResult(intent, 200);
                }else{
                    startActivityForResult(intent,300);
                }
            }
        });
        listView = (SwipeMenuListView)findViewById(R.id.listView);
        // The adapter also receives the tag; it holds the hospital and department rows separately,
        // read through getDatas and getDepartDatas.
        listAdapter = new ListAdapter(this,tag);
        listView.setAdapter(listAdapter);
    }

    private int dp2px(int dp) {
        // Multiplies dp by the screen density and truncates, so 90 dp at density 1.5 gives 135 px,
        // and at 2.0 gives 180 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is fetched again in full rather than patched. This happens only when the result
        // code is 0; any other code leaves the list as it was.
        if(requestCode == 200){
            if(resultCode ==0){
                initHosData();
            }
        }else if(requestCode == 300){
            if(resultCode == 0){
                initDepartData();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
