/*
 * Drives an expandable list of app groups in which each expanded group shows one child row holding
 * a grid of that group's processes. Groups are appended through setData and kept in mAppData;
 * getChild hands a group's whole process list to its child row, whose GridAdapter copies it along
 * with the group position. A tap on a grid cell goes through the grid's item click listener back
 * to onGridItemClick, which flips that process's enabled state, records ProcessPowerHelper's
 * result, refreshes the list and then tells the outside listener. getCheckedData reads the same
 * enabled flags to collect what is currently selected.
 */
package com.alterel.function.power.acc.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.alterel.bitloader.BitmapLoader;
import com.alterel.boost.powerengine.depsdefaultimpl.whitelist.ProcessPowerHelper;
import com.alterel.boost.powerengine.depsdefaultimpl.deps.IWhiteConfig;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.boost.callbacks.WhiteConfig;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 待机加速主界面适配器
 */
public class AppStandbyMainAdapter extends BaseExpandableListAdapter{

	private Context mContext = null;
	private List<AppStandbyGroup> mAppData = null;
	/**
	 * Whitelist config passed to ProcessPowerHelper each time onGridItemClick toggles a process.
	 */
	private IWhiteConfig miCfg = new WhiteConfig(true);
	
	public AppStandbyMainAdapter(Context context){
		mContext = context;
		mAppData = new ArrayList<>();
	}
	
	/**
	 * One list group: its header icon, title and description, a TYPE_CHECKED or TYPE_UNCHECKED
	 * marker, and the processes shown in its grid; a null childData gives the group no child row.
	 */
	static class AppStandbyGroup {
		static final int TYPE_CHECKED = 1;
		static final int TYPE_UNCHECKED = 2;
		int type;
		int groupIconResId;
		CharSequence title;
		CharSequence desc;
		List<ProcessModel> childData;
	}

	private onItemClickListener mOnItemClickListener;
	
	/**
	 * Called after a grid tap has already toggled the process and refreshed the list, so model
	 * carries its new enabled state and the error code returned by ProcessPowerHelper.
	 */
	interface onItemClickListener{
		void onClick(int groupPosition, int childPosition, ProcessModel model);
	}
	
	public void setOnItemClickListener(onItemClickListener listener){
		this.mOnItemClickListener = listener;
	}

	/**
	 * Appends groups after any already held instead of replacing them, so passing the same list
	 * twice shows each group twice; a null or empty list changes nothing and triggers no refresh.
	 */
	public void setData(final List<AppStandbyGroup> data){
		if(data == null || data.isEmpty()){
			return;
		}
		mAppData.addAll(data);
		notifyDataSetChanged();
	}
	
	/**
	 * Collects enabled processes across all groups in group order; for example groups holding [A
	 * on, B off] and [C on] give [A, C]. Never returns null, since every in-range group yields a
	 * list.
	 */
	public List<ProcessModel> getCheckedData(){
		List<ProcessModel> allCheckedData = new ArrayList<>();
		for (int i = 0; i < getGroupCount(); i++) {
			List<ProcessModel> groupData = getCheckedDataByGroup(i);
			if(groupData != null && !groupData.isEmpty()){
				allCheckedData.addAll(groupData);
			}
		}
		return allCheckedData;
	}
	
	/**
	 * A process counts as checked when isEnabled is true. Returns null only for an out-of-range
	 * position, and an empty list when the group's childData is null.
	 */
	public List<ProcessModel> getCheckedDataByGroup(int groupPosition){
		if(groupPosition < 0 || groupPosition >= getGroupCount()){
			return null;
		}
		List<ProcessModel> checkedData = new ArrayList<ProcessModel>();
		AppStandbyGroup groupData = getGroup(groupPosition);
		if(groupData == null){
			return checkedData;
		}
		if(groupData.childData != null){
			for (ProcessModel process : groupData.childData) {
				if(process.isEnabled()){
					checkedData.add(process);
				}
			}
		}
		return checkedData;
	}
	
	@Override
	public int getGroupCount() {
		return mAppData.size();
	}

	/**
	 * Each group has at most one child, the single grid row showing all its processes, so the
	 * count is 1 whenever childData is non-null and 0 otherwise.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if(groupPosition < 0 || groupPosition >= getGroupCount()){
			return 0;
		}
		AppStandbyGroup group = getGroup(groupPosition);
		return group.childData != null ? 1 : 0;
	}

	@Override
	public AppStandbyGroup getGroup(int groupPosition) {
		if(groupPosition < 0 || groupPosition >= getGroupCount()){
			return null;
		}
		return mAppData.get(groupPosition);
	}

	/**
	 * childPosition is only checked for being non-negative; since a group has one child row, the
	 * whole process list is returned whatever the index.
	 */
	@Override
	public List<ProcessModel> getChild(int groupPosition, int childPosition) {
		if(groupPosition < 0 || childPosition < 0){
			return null;
		}
		AppStandbyGroup group = getGroup(groupPosition);
		if(group != null){
			return group.childData;
		}
		return null;
	}

	/**
	 * Ids are plain positions, not tied to the data, which is why hasStableIds reports false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * The header is inflated once per recycled view and its subviews are cached in a
	 * GroupViewHolder tag; every bind resets the expand state a recycled view may carry, turning
	 * the arrow 180 degrees and colouring the divider when expanded, and restoring 0 degrees and a
	 * transparent divider when collapsed.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if(convertView == null){
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.boost_tag_app_standby_list_item_group, null);
			holder.contentContainer = (RelativeLayout) convertView.findViewById(R.id.app_standby_list_group_content_container);
			holder.iconView = (ImageView) convertView.findViewById(R.id.app_standby_list_group_icon);
			holder.titleTv = (TextView) convertView.findViewById(R.id.app_standby_list_group_title);
			holder.descTv = (TextView) convertView.findViewById(R.id.app_standby_list_group_subtitle);
			holder.lineView = convertView.findViewById(R.id.app_standby_list_group_line);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.app_standby_list_group_arrow);
			
			convertView.setTag(holder);
		}else{
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		ViewHelper.setAlpha(holder.descTv, 0.4f);
		holder.arrowView.setImageResource(R.drawable.boost_tag_app_standby_list_arrow);
		if(isExpanded){
			holder.lineView.setBackgroundColor(mContext.getResources().getColor(R.color.app_standby_main_grid_item_divider));
			ViewHelper.setRotation(holder.arrowView, 180);
		}else{
			holder.lineView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			ViewHelper.setRotation(holder.arrowView, 0);
		}
		
		// Icon, title and description are bound after the expand state, straight from the group
		// data.
		AppStandbyGroup groupData = getGroup(groupPosition);
		if(groupData != null && holder != null){
			holder.iconView.setImageResource(groupData.groupIconResId);
			holder.titleTv.setText(groupData.title);
			holder.descTv.setText(groupData.desc);
		}
		return convertView;
	}

	class GroupViewHolder{
		RelativeLayout contentContainer;
		ImageView iconView;
		TextView titleTv;
		TextView descTv;
		View lineView;
		ImageView arrowView;
	}
	
	/**
	 * The grid, its GridAdapter and its click forwarder are created only when the child view is
	 * first inflated; a recycled child view keeps them and just receives the current group's list
	 * and position, which the forwarder later reads to find the group.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if(convertView == null){
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.boost_tag_app_standby_list_item_child, null);
			holder.gridView = (AppStandbyGridView) convertView.findViewById(R.id.app_standby_list_child_gridview);
			holder.gridView.setOnItemClickListener(new AppStandbyMainAdapter$1(this));
			holder.gridView.setAdapter(new GridAdapter());
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		List<ProcessModel> data = getChild(groupPosition, childPosition);
		if(data != null && !data.isEmpty()){
			ListAdapter adapter = holder.gridView.getAdapter();
			if(adapter != null && adapter instanceof GridAdapter){
				((GridAdapter)adapter).updateData(groupPosition, data);
			}
		}
		return convertView;
	}

	/**
	 * childPosition indexes groupData.childData directly, which matches the grid because
	 * updateData copies that list in the same order. The new state is the opposite of isEnabled:
	 * changeCheckState is called with it first, then enabled and checked are both set to it and
	 * the helper's return value is stored as the error code, so a process that was off ends on and
	 * checked with that code attached.
	 */
	final void onGridItemClick(int groupPosition, int childPosition){
		
		AppStandbyGroup groupData = getGroup(groupPosition);
		if(groupData == null){
			return;
		}
		
		ProcessModel processModel = groupData.childData.get(childPosition);
		if(groupData.type != AppStandbyGroup.TYPE_UNCHECKED){
			int ret = groupData.type;
		}
		boolean isChecked = processModel.isEnabled();
		int errNo = ProcessPowerHelper.changeCheckState(processModel, !isChecked, miCfg);
		
		processModel.setEnabled(!isChecked);
		processModel.setChecked(!isChecked);
		processModel.setErrorCode(errNo);
		// Refreshing the expandable list rebinds the child row, which pushes the updated models
		// back into the grid so its checkbox redraws before the listener runs.
		notifyDataSetChanged();
		if(mOnItemClickListener != null){
			mOnItemClickListener.onClick(groupPosition, childPosition, processModel);
		}
	}

	/**
	 * Child rows are not selectable as a whole; taps are taken by the grid's own item click
	 * listener.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class ChildViewHolder{
		AppStandbyGridView gridView;
	}
	
	/**
	 * Caches one grid cell's icon, checkbox, label, container and four border lines.
	 */
	class GridHolder{
		ImageView iconView;
		ImageView checkbox;
		TextView appNameTv;
		LinearLayout container;
		View leftLineView;
		View topLineView;
		View rightLineView;
		View bottomLineView;
	}
	
	/**
	 * Grid adapter for one child row; it holds its own list of the group's processes and remembers
	 * which group filled it, with -1 before the first updateData.
	 */
	class GridAdapter extends BaseAdapter{

		private List<ProcessModel> mData = null;
		private int mGroupPosition = -1;
		
		public GridAdapter(){
			mData = new ArrayList<>();
		}
		
		/**
		 * Replaces the held list with the references in data, so later reads see the same
		 * ProcessModel objects whose enabled flags onGridItemClick flips.
		 */
		public void updateData(int groupPosition, final List<ProcessModel> data){
			if(!mData.isEmpty()){
				mData.clear();
			}
			mGroupPosition = groupPosition;

			mData.addAll(data);
			
			notifyDataSetChanged();
		}
		
		public int getGroupPosition(){
			return this.mGroupPosition;
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			if(position < 0 || position >= mData.size()){
				return null;
			}
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * All four border visibilities are set on each bind because a recycled cell may carry any
		 * of them; for example position 4 shows only its right and bottom lines, while position 3
		 * also shows its left one.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridHolder holder;
			if(convertView == null){
				holder = new GridHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.boost_tag_app_standby_list_item_grid_child, null);
				
				holder.iconView = (ImageView) convertView.findViewById(R.id.app_standby_list_child_app_icon);
				holder.checkbox = (ImageView) convertView.findViewById(R.id.app_standby_list_child_checkbox);
				holder.appNameTv = (TextView) convertView.findViewById(R.id.app_standby_list_child_app_label);
				holder.container = (LinearLayout) convertView.findViewById(R.id.app_standby_list_child_container);
				holder.leftLineView = (View) convertView.findViewById(R.id.app_standby_list_child_left_line);
				holder.topLineView = (View) convertView.findViewById(R.id.app_standby_list_child_top_line);
				holder.rightLineView = (View) convertView.findViewById(R.id.app_standby_list_child_right_line);
				holder.bottomLineView = (View) convertView.findViewById(R.id.app_standby_list_child_bottom_line);
				convertView.setTag(holder);
			}else{
				holder = (GridHolder) convertView.getTag();
			}

			holder.rightLineView.setVisibility(View.VISIBLE);
			holder.bottomLineView.setVisibility(View.VISIBLE);
			
			// only the first cell of each row of three draws its left line
			if(position%(3) == 0){
				holder.leftLineView.setVisibility(View.VISIBLE);
			}else{
				holder.leftLineView.setVisibility(View.GONE);
			}
			
			holder.topLineView.setVisibility(View.GONE);
			
			// The icon is loaded by package name through BitmapLoader as an installed app, and the
			// checkbox's selected state mirrors isEnabled.
			ProcessModel obj = (ProcessModel) getItem(position);
			if(obj != null){
				BitmapLoader.getInstance().loadImage(holder.iconView, obj.getPackageName(), BitmapLoader.TaskType.INSTALLED_APK, null);
				holder.checkbox.setSelected(obj.isEnabled());
				holder.appNameTv.setText(obj.getLabel());
			}
			return convertView;
		}
		
	}
	
}
