/*
 * Shows the task list screen. On create, it loads the task templates, seeds the shared TaskMgr
 * with them, and fills a ListView for whichever SwitchTab tab is selected. Each tab index is used
 * as a task type: its ids are looked up in TaskMgr, flattened into maps, and bound by a
 * SimpleAdapter whose ViewBinder draws logos, rewards and a status-dependent action area. While
 * resumed, the activity listens to HandlerTask; task updates re-apply the current tab, and reward
 * responses open a success dialog. Destruction frees the templates and the bitmap cache.
 */
package com.syvitia.pokerdeluxe.modules.task;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerTask;
import com.syvitia.pokerdeluxe.msg.MsgRespClaimTaskReward;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.SwitchTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityTasks extends BaseActivity implements SwitchTab.Listener , HandlerTask.OnReceiveTaskListener{

	ListView lvTask;
	SwitchTab switchTab;
	private SimpleAdapter taskListAdapter;
	/**
	 * Backing list for the adapter; it is cleared and refilled in place on every tab change.
	 */
	private List<Map<String, Object>> taskListData = new ArrayList<Map<String,Object>>();
	
	DialogCliamTaskSuccess cliamTaskSuccess;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Templates must exist before TaskMgr is seeded; initTaskInfo does nothing if TaskMgr
		// already holds tasks.
		TaskTemplate.initialize(this);
		TaskMgr.getInstance().initTaskInfo(TaskTemplate.getTaskInfos());
		
		setContentView(R.layout.layout_tasks);
		setupControls();
		// The selection is set only after setupControls has registered this activity as the tab
		// listener.
		switchTab.setSelection(0);
	}

	private void setupControls() {
		lvTask = (ListView) findViewById(R.id.layout_dialy_tasks_listview2);
		lvTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long rowId) {
			}
		});
		// Created once and reused for every reward response.
		cliamTaskSuccess = new DialogCliamTaskSuccess(this);
		
		switchTab = (SwitchTab) findViewById(R.id.layout_task_switchtab);
		switchTab.setLisntener(this);
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		
		// Listening only between onResume and onPause keeps task callbacks from reaching a paused
		// screen.
		HandlerTask.getInstance().addOnTaskListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		HandlerTask.getInstance().removeOnTaskListener(this);
	}
	
	/// 创建任务列表数据
	private List<TaskTemplate.TaskInfo> createListData(int taskType) {
			
		List<TaskTemplate.TaskInfo> itemList = new ArrayList<TaskTemplate.TaskInfo>();
		
		// get task id for taskType
		short[] taskIds = TaskTemplate.getItemsByType(taskType);
				
		// A type with no ids yields an empty list, so the tab shows no rows.
		if (taskIds == null) return itemList;
		
		for (short taskId : taskIds) {
			// Ids without a matching TaskMgr entry are skipped.
			TaskTemplate.TaskInfo info = TaskMgr.getInstance().findTask(taskId);
			if (info != null) {
				itemList.add(info);
			}
		}
		return itemList;
	}
	
	/// 初始化任务列表
	private void initTaskData(short taskType) {
		
		List<TaskTemplate.TaskInfo> listModels = new ArrayList<TaskTemplate.TaskInfo>();
		listModels.addAll(createListData(taskType));	
		
		// Clearing first means rows from the previous tab never linger.
		this.taskListData.clear();
		
		for (int i = 0; i < listModels.size(); i++) {
			
			TaskTemplate.TaskInfo taskM = listModels.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			// 节点背景
			if (i == 0) {
				// The row background depends on position. With three tasks, the rows get top, mid
				// and bottom; a single task gets only the top image.
				map.put("item_bg", R.drawable.listitem_bg_top);
			}
			else if (i == listModels.size() - 1) {
				map.put("item_bg", R.drawable.listitem_bg_bottom);
			}
			else {
				map.put("item_bg", R.drawable.listitem_bg_mid);
			}

			// status carries the whole TaskInfo, because the action bar needs the status, id,
			// progress and times together.
			map.put("status", taskM);
			map.put("image", taskM.id);
			map.put("name", taskM.name);
			map.put("chips", taskM.chips);
			map.put("experience", taskM.experience);
						
			String taskDes = taskM.description;
			// Only repeating tasks run the description through String.format, which fills in the
			// required count, for example times 5.
			if ( taskM.times > 1 ) {
				taskDes = String.format(taskM.description, taskM.times);
			}
			
			map.put("description", taskDes);
			taskListData.add(map);
		}			
	}
	
	/// 绑定任务数据
	private void initTaskAdapter() {
	
		// Keys and view ids are paired by position, so both arrays must stay in the same order.
		taskListAdapter = new SimpleAdapter(this, taskListData, R.layout.listitem_task,
				new String[] { "item_bg", "status", "image", "name", "chips", "experience", "description" },
				new int[] { R.id.listitem_task, R.id.listitem_task_action_bar, R.id.listitem_task_logo, 	
									R.id.listitem_task_name, R.id.listitem_task_reward, R.id.listitem_task_exp, R.id.listitem_task_desc });
		
		
		

		taskListAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				
				// Returning true marks a view as bound here. Returning false leaves it to
				// SimpleAdapter's default binding, which is what happens for the name and the
				// description.
				int id = view.getId();
				switch (id) {
				case R.id.listitem_task_logo:
					ImageView taskLogo = (ImageView) view;
					// image holds the task id as a Short, used as the key into TaskBitmapCache.
					taskLogo.setImageBitmap(getBitmap((Short)data));
					return true;
				case R.id.listitem_task_name:
					return false;
				case R.id.listitem_task_exp:
					
					Integer exp = (Integer) data;
					
					TextView textExp = (TextView) view;
					// Tasks without experience leave the label blank instead of showing zero.
					if( exp > 0 ) {
						textExp.setText(getString(R.string.dialy_tasks_exp, exp) );
					}
					else {
						textExp.setText("");
					}
					
					return true;
				case R.id.listitem_task_action_bar:
					
					TaskTemplate.TaskInfo taskInfo = (TaskTemplate.TaskInfo) data;
					// Status 1 shows a claim button, 2 shows a completed badge, and 0 shows a
					// label of progress over times.
					switch (taskInfo.status) {
					case 1: // 可领取奖励
						view.findViewById(R.id.listitem_task_progress).setVisibility(View.GONE);
						Button butHavent = (Button) view.findViewById(R.id.listitem_task_action);
						butHavent.setVisibility(View.VISIBLE);
						butHavent.setText(getString(R.string.dialy_tasks_claim_reward));
						butHavent.setTextColor(0xFFFFFFFF);
						butHavent.setBackgroundResource(R.drawable.btn_yellow1);
						// The id is kept in the tag, so the click code reads it from the clicked
						// view.
						butHavent.setTag(Short.valueOf(taskInfo.id));
						butHavent.setOnClickListener(new View.OnClickListener() {
													
							@Override
							public void onClick(View v) {
								Short taskId = (Short)v.getTag();
								HandlerTask.getInstance().requestObtainTaskReward(taskId.shortValue());
							}
						});
						
						break;
					case 2: // 已完成
						view.findViewById(R.id.listitem_task_progress).setVisibility(View.GONE);
						Button butCompleted = (Button) view.findViewById(R.id.listitem_task_action);
						butCompleted.setVisibility(View.VISIBLE);
						// ListView reuses rows, so the listener and tag from an earlier claimable
						// binding are cleared here; otherwise a completed row could still claim.
						butCompleted.setOnClickListener(null);
						butCompleted.setTag(null);
						butCompleted.setText(getString(R.string.dialy_tasks_completed));
						butCompleted.setTextColor(0xFF000000);
						try {
							butCompleted.setBackgroundResource(R.drawable.listitem_task_complete);
						}catch (OutOfMemoryError e) {
						}						
						break;
					case 0: // 进行中
						// Hiding the button matters for the same reason: a recycled row may still
						// show it.
						view.findViewById(R.id.listitem_task_action).setVisibility(View.GONE);
						TextView hProcess = (TextView) view.findViewById(R.id.listitem_task_progress);
						hProcess.setVisibility(View.VISIBLE);
						hProcess.setText(getString(R.string.dialy_tasks_progress, taskInfo.progress, taskInfo.times));						
						break;
					default:
						// 其他状态按图标处理
						ImageView statusLogo = (ImageView) view;
						statusLogo.setImageBitmap(getBitmap((Short)data));
						break;
					}
					return true;
				case R.id.listitem_task:
					try {
						// data is the background resource id chosen in initTaskData. An
						// OutOfMemoryError leaves the old background in place.
						view.setBackgroundResource((Integer)data);
					}catch(OutOfMemoryError e) {
						
					}
					return true;
					
				case R.id.listitem_task_reward:
					// chips is stored as a Long and shown with thousands separators.
					String rewardDes = getString(R.string.dialy_tasks_rewards, StringUtil.getValueWithComma((Long)data));
					TextView reward = (TextView) view;
					reward.setText(rewardDes);
					return true;
				}
				return false;
			}
		});
		
		lvTask.setAdapter(taskListAdapter);
	}
	
	/**
	 * Returns null if decoding runs out of memory, which clears the logo rather than ending the
	 * activity.
	 */
	private Bitmap getBitmap(Short id) {
		
		Bitmap bm = null;
		try {
		bm = TaskBitmapCache.getInstance().getBitmap(id, this);
		}catch (OutOfMemoryError e) {
			
		}
		return bm;
	}
	
	@Override
	public void onBackClicked(View v) {
		goHome();
	}
	
	private void goHome() {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	
	@Override
	public void onItemSelected(View view, int index) {
		
		// The tab index is the task type, and the adapter is rebuilt for the new data each time.
		initTaskData((short)index);
		initTaskAdapter();
	}

	@Override
	public void onReceiveTask() {
		
		// Setting the same selection again routes the refresh through the tab control.
		int select = switchTab.getSelection();
		switchTab.setSelection(select);
	}

	@Override
	public void onRespCliamTask(MsgRespClaimTaskReward respMsg) {
		
		String rewardInfo = "";
		// A reward without experience uses the message variant that names only the task and the
		// coins.
		if ( respMsg.exp <= 0 ) {
			rewardInfo = getString(R.string.dialog_cliam_task_no_exp_tip, TaskMgr.getInstance().findTask(respMsg.taskId).name, StringUtil.getValueWithComma(respMsg.coins));
		}
		else {
			rewardInfo = getString(R.string.dialog_cliam_task_tip, TaskMgr.getInstance().findTask(respMsg.taskId).name, StringUtil.getValueWithComma(respMsg.coins), respMsg.exp);
		}
		
		// The text must be set before show, because the dialog copies it into its view in onStart.
		cliamTaskSuccess.setTaskInfo(rewardInfo);
		cliamTaskSuccess.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Templates and cached logos are freed, while TaskMgr keeps its entries for the next
		// visit.
		TaskTemplate.clear();
		TaskBitmapCache.getInstance().clearCache();
	}
}
