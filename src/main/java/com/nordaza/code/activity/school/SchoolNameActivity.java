/*
 * Lets the user choose the child's school in an area passed in the "city_msg" extra. onCreate
 * reads the area fields, wires the letter bar and requests the school list; SchoolListCallback
 * fills schools and calls refreshList, which binds or updates the pinned-section adapter or falls
 * back to a single "其它" entry. Picking a school opens a confirm dialog whose cancel path calls
 * updateArea; that sends the area ids and, through SchoolNameJoinCallback, opens
 * JoinClassActivity. A returned result code 1102 with the back flag set closes this screen with
 * 1100.
 */
package com.nordaza.code.activity.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.entity.CityAndSchool;
import com.nordaza.code.model.entity.SchoolNameEntity;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.code.widget.listviewutils.BladeView;
import com.nordaza.code.widget.listviewutils.PinnedHeaderListView;
import com.nordaza.code.widget.listviewutils.adapter.PinnedSectionAdapter;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SchoolNameActivity extends BaseActivity implements View.OnClickListener{
	/** 字母表 */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    protected static final String DEFAULT_VALUE = null;
    PinnedHeaderListView listView;
    private PinnedSectionAdapter adapter=null;
    /**
     * Only the array's length (26) is used here, to size letterCounts.
     */
    private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z" };
    /**
     * Per-letter school counts filled by setSchoolData, indexed by each sort key's position in
     * LETTERS.
     */
    private int[] letterCounts;
    private String province = "";
    /**
     * Package-visible so SchoolItemSelectListener can build the confirmation text from city and
     * county.
     */
    String city = "";
    String county = "";
    private String areaId = "";
    private String type = "";
    /**
     * Last parsed school-name response, written by SchoolListCallback.
     */
    SchoolNameEntity result=null;
    /**
     * Collects every lettered group. It is created in onCreate before the request is sent, so
     * addSchools always has a list to append to.
     */
    List<SchoolNameEntity> schools=null;
    /**
     * The list actually shown. SchoolListCallback and showOtherOption replace it, and
     * LetterSelectListener scans it.
     */
    List<SchoolNameEntity> schoolList=new ArrayList<SchoolNameEntity>();
    private BladeView letterBar=null;
	private RelativeLayout layout=null;
	private String provinceId = "";
	private String cityId = "";
	private String countyId = "";
	private CityAndSchool cityAndSchool=null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_name_activity);
        // The launching intent must carry a CityAndSchool under "city_msg", because the getters
        // below dereference it directly.
        cityAndSchool=(CityAndSchool)this.getIntent().getSerializableExtra("city_msg");
        province=cityAndSchool.getProvince();
        city=cityAndSchool.getCity();
        county=cityAndSchool.getCounty();
        areaId=cityAndSchool.getAreaId();
        type=cityAndSchool.getType();
        provinceId=cityAndSchool.getProvinceid();
        cityId=cityAndSchool.getCityid();
        countyId=cityAndSchool.getCountyid();
        // Views are bound before the request is sent, because the response path touches letterBar
        // and listView.
        initViews();
        schools=new ArrayList<SchoolNameEntity>();
        //网络获取学校
        loadSchoolNames();
    }
	private void initViews() {
		layout=(RelativeLayout)this.findViewById(R.id.school_name_layout);
		listView = (PinnedHeaderListView) findViewById(R.id.mListView);
		letterBar = (BladeView) findViewById(R.id.mLetterListView);
		// The letter bar stays hidden until refreshList finds data.
		letterBar.setVisibility(View.GONE);
		letterBar.setOnItemClickListener(new LetterSelectListener(this));
	}

	/**
	 * With no network, shows a hint and returns. Otherwise it needs a stored login user id and
	 * does nothing when that id is empty; the ids sent come from the incoming CityAndSchool.
	 */
	final void updateArea(){
		if(!isNetworkAvailable(this)){
    		DialogManager.getInstance().showNoContentHint(this, true, null, "", "没有网络哦,\n快把网络打开吧!", "知道了", new SchoolNameNoopListener(this));
    		return;
    	}
    	String uid = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
    	if(!CheckUtil.isEmpty(uid)){
    		NetLoading.getInstance().updateProvinceCityCounty(this, uid, provinceId, cityId, countyId, new SchoolNameJoinCallback(this));
    	}

	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Switches on resultCode, not requestCode, because JoinClassSuccessCallback reports 1102
    	// as its result code. For 1102 the data intent must be non-null.
    	switch (resultCode) {
		case 1102:
			// Only a true back flag passes 1100 upward and closes this screen; otherwise the user
			// stays here to choose again.
			boolean back=data.getBooleanExtra("INTENT_RESULT_BACK", false);
			if(back){
				setActivityResult(1100, true);
				SchoolNameActivity.this.finish();
	    	}
			break;
		default:
			break;
		}
    }
    final void refreshList(){
    	// A non-empty list shows the letter bar and creates the adapter once, and later calls
    	// reuse it through setData. An empty list hides the bar and calls showOtherOption, which
    	// installs a one-item list and calls back here, so the recursion stops after one step.
    	if(schoolList.size()>0&&schoolList!=null){
    		letterBar.setVisibility(View.VISIBLE);
    		if(adapter==null){
    			// The adapter also serves as the scroll listener that drives the pinned header.
    			adapter=new PinnedSectionAdapter(schoolList, this, new SchoolItemSelectListener(this));
	            listView.setAdapter(adapter);
	            listView.setOnScrollListener(adapter);
	            listView.setPinnedHeaderView(LayoutInflater.from(getApplicationContext())
	                    .inflate(R.layout.list_group_item, listView, false));
    		}else if(adapter!=null){
    			adapter.setData(schoolList);
    			adapter.notifyDataSetChanged();
    		}
    	}else{
    		letterBar.setVisibility(View.GONE);
    		showOtherOption();
    	}
    }
    public SchoolNameEntity selectedSchool=null;
    public String selectedSchoolName="";
    /**
     * Orders schools by sort-key string. Its arguments are cast to SchoolNameEntity, so any other
     * element type throws ClassCastException.
     */
    public class SortKeyComparator implements Comparator<Object> {
        @Override
        public int compare(Object first, Object second) {
            return compareSortKeys((SchoolNameEntity)first, (SchoolNameEntity)second);
        }

        public int compareSortKeys(SchoolNameEntity first,SchoolNameEntity second) {
            return first.getSortKey().compareTo(second.getSortKey());
        }
    }
    /**
     * Appends every entry of one lettered group to schools; a null or empty group adds nothing.
     */
    void addSchools(List<SchoolNameEntity> newSchools) {
		if(!CheckUtil.isEmpty(newSchools)&&newSchools.size()>0){
			for(int i=0;i<newSchools.size();i++){
				schools.add(newSchools.get(i));
			}
		}
	}
    /** 没有学校数据时只显示“其它”一项 */
    final void showOtherOption() {
		// Builds a one-item list whose entry is named "其它" with sort key "Q".
		// SchoolNameJoinCallback checks that name to send "noid".
		List<SchoolNameEntity> tempList = new ArrayList<SchoolNameEntity>();
		SchoolNameEntity schoolNameEntity=new SchoolNameEntity("", "其它", "", "Q");
		tempList.add(schoolNameEntity);
        SchoolNameActivity.this.schoolList = tempList;
        refreshList();
	}
    private void loadSchoolNames() {
    	// Both areaId and type are required; if either is missing, a toast appears, no request is
    	// sent, and the list stays empty.
    	if(CheckUtil.isEmpty(areaId)||CheckUtil.isEmpty(type)){
    		ToastUtil.toast("信息不完整");
    		return;
    	}
		
		// type is decremented before it is sent, for example "3" becomes "2". A non-numeric type
		// makes Integer.valueOf throw NumberFormatException.
		NetLoading.getInstance().getSchoolName(this, areaId, String.valueOf(Integer.valueOf(type)-1), new SchoolListCallback(this));
	}
	/**
	 * Sorts the given list in place by sort key, copies it into schoolList, and counts schools per
	 * letter. Example: keys A, A, C give letterCounts[0]=2 and letterCounts[2]=1. Every sort key
	 * must be one of A to Z, since indexOf returns -1 otherwise.
	 */
	private void setSchoolData(List<SchoolNameEntity> dataList) {
        if (dataList != null) {
        	letterBar.setVisibility(View.VISIBLE);
            // 排序
    		Collections.sort(dataList, new SortKeyComparator());
    		if(!CheckUtil.isEmpty(schoolList)&&schoolList.size()>0){
    			schoolList.clear();
    		}
            schoolList.addAll(dataList);
			letterCounts = new int[letters.length];
			letterCounts[0] = 0;
			for (int index = 0; index < dataList.size(); index++) {
				int location = LETTERS.indexOf(dataList.get(index).getSortKey());
				letterCounts[location]++;
			}
        }else{
        	letterBar.setVisibility(View.GONE);
        }
    }
	@Override
	protected void initTitleBar() {
		// Sets up the title bar: the left button changes the area through ChangeAreaClickListener,
		// and the right button opens the add-school dialog.
		setTitleText("孩子的学校");
		setLeftButtonText("修改地区");
		setLeftButtonListener(new ChangeAreaClickListener(this));
		setRightButton("没有我的学校?", new AddSchoolClickListener(this));
	}
	

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first press event (repeat count 0). With exitOnBack set, a press toasts
		// and a second press within 2000 ms finishes and exits the process: presses at t=0 and
		// t=1500 exit, while presses at t=0 and t=2500 toast twice. Without it, back returns 1100
		// with false and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(this.exitOnBack){
				// 两秒内再次按返回键才退出
				if(System.currentTimeMillis() - lastBackTime > 2000L){
		        	ToastUtil.toast(this.getResources().getString(com.nordaza.kuaile.R.string.exit_info));
					lastBackTime = System.currentTimeMillis();
		        }else{
					finish();
					System.exit(0);
		        }
			}else{
				setActivityResult(1100, false);
				SchoolNameActivity.this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * always toasts.
	 */
	private long lastBackTime = 0;
	/**
	 * Public flag that switches back-press handling to the double-press exit; it defaults to
	 * false.
	 */
	public boolean exitOnBack = false;
	/**
	 * Required by View.OnClickListener; this activity handles no clicks itself.
	 */
	@Override
	public void onClick(View v) {
	}
}
