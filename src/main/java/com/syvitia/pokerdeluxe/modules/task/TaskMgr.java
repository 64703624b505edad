/*
 * Singleton holding two maps keyed by task id: local TaskInfo templates and the latest server
 * MsgTaskInfo records. Server data can arrive before or after the templates. initTaskInfo applies
 * any stored server records when the templates are first loaded, and updateNetTaskInfo pushes each
 * later record into both maps. initNetTaskInfo only stores records, so a bulk list received after
 * the templates are loaded does not reach the TaskInfo objects.
 */
package com.syvitia.pokerdeluxe.modules.task;

import com.syvitia.pokerdeluxe.msg.MsgTaskInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TaskMgr {
	
	private static TaskMgr instance = new TaskMgr();

	private HashMap<Short, TaskTemplate.TaskInfo> taskInfos = new HashMap<Short, TaskTemplate.TaskInfo>();	// 任务列表
	private HashMap<Short, MsgTaskInfo> netTaskInfos = new HashMap<Short, MsgTaskInfo>();		// 服务器端任务列表

	public static TaskMgr getInstance() {
		return instance;
	}
	
	public void clear() {

		taskInfos.clear();
		netTaskInfos.clear();
	}
	
	public HashMap<Short, TaskTemplate.TaskInfo> getTaskList() {
		
		// Returns the live map, so changes made by callers affect the manager.
		return taskInfos;
	}
	
	public TaskTemplate.TaskInfo findTask(short taskId) {
		
		return taskInfos.get(taskId);
	}
	
	public void initNetTaskInfo(ArrayList<MsgTaskInfo> netAllTasks) {
		
		// Records with the same taskId overwrite earlier ones.
		for ( MsgTaskInfo info : netAllTasks ) {
			this.netTaskInfos.put(info.taskId, info);
		}
	}

		
	/// 更新taskos
	public void initTaskInfo(Map<Short, TaskTemplate.TaskInfo> taskosS) {
		
		// Seeding happens only once; later calls with fresh templates are ignored until clear
		// empties the map.
		if (this.taskInfos.size() > 0) {
			return;
		}
		
		// putAll stores the caller's TaskInfo objects themselves, so the updates below change them
		// in place.
		this.taskInfos.putAll(taskosS);
		
		// 更新服务器端已经走到的记录
		Set<Short> taskId = this.netTaskInfos.keySet();
		MsgTaskInfo netTaskInfo = null;
		TaskTemplate.TaskInfo localTaskInfo = null;
		
		for (Short id : taskId) {
			
			netTaskInfo = this.netTaskInfos.get(id);
			localTaskInfo = this.taskInfos.get(id);
			if (localTaskInfo != null) {
				localTaskInfo.updateData(netTaskInfo);
			}
		}
	}
	
	/// 更新taskosModel
	public void updateNetTaskInfo(MsgTaskInfo msg) {
			
		MsgTaskInfo netTaskInfo = this.netTaskInfos.get(msg.taskId);
		if (netTaskInfo != null) {
			// An existing record is updated in place rather than replaced, so other holders of
			// that object see the change.
			netTaskInfo.updateData(msg);
		}
		else {
			this.netTaskInfos.put(msg.taskId, msg);
		}
		
		TaskTemplate.TaskInfo localTaskInfo = this.taskInfos.get(msg.taskId);
		if (localTaskInfo != null) {
			localTaskInfo.updateData(msg);
		}
	}
}
