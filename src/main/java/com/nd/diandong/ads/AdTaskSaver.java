/*
 * Converts the task maps produced by AdDownloader.parseTaskXml into AdRecord and AdSlotInfo
 * objects and stores them all through one AdDatabase call.
 */
package com.nd.diandong.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 保存解析出的任务数据
 */
public class AdTaskSaver {
	/**
	 * 保存任务
	 */
	public void saveTasks(List interTypeAdData) {
		AdDatabase Database = AdDatabase.getInstance();
		List<AdSlotInfo> ResArray = new ArrayList<AdSlotInfo>();
		List<AdRecord> tasks = new ArrayList<AdRecord>();
		// Each missing key falls back to the second argument, so a task without "pri" gets
		// priority 0; a non-numeric value throws NumberFormatException out of this method, and
		// nothing from the batch is saved.
		for (ConcurrentHashMap data : (List<ConcurrentHashMap>)interTypeAdData) {
			AdRecord ad_task = new AdRecord();
			ad_task.setTaskId(SdkUtils.valueOrDefault(data.get("tid"),""));
			ad_task.setAppLimit(Integer.valueOf(SdkUtils.valueOrDefault(data.get("applimit"),"0")));
			ad_task.setPriority(Integer.parseInt(SdkUtils.valueOrDefault(data.get("pri"),"0")));
			ad_task.setLastShowTime(Long.parseLong(SdkUtils.valueOrDefault(data.get("pstime"),"0")));
			ad_task.setLastClickTime(Long.parseLong(SdkUtils.valueOrDefault(data.get("petime"),"0")));
			ad_task.setStartTime(Long.parseLong(SdkUtils.valueOrDefault(data.get("stime"),"0")));
			ad_task.setEndTime(Long.parseLong(SdkUtils.valueOrDefault(data.get("etime"),"0")));
			ad_task.setViewCount(Integer.valueOf(SdkUtils.valueOrDefault(data.get("count"),"0")));
			ad_task.setTitle(SdkUtils.valueOrDefault(data.get("title"),""));
			ad_task.setShowTime(Long.parseLong(SdkUtils.valueOrDefault(data.get("showtime"),"0")));
			ad_task.setShowType(Integer.valueOf(SdkUtils.valueOrDefault(data.get("showtype"),"0")));
			ad_task.setFeeType(Integer.valueOf(SdkUtils.valueOrDefault(data.get("feetype"),"0")));
			ad_task.setUid(SdkUtils.valueOrDefault(data.get("uid"),""));
			// Counters start at zero for every saved task, whatever the XML contained.
			ad_task.setShowCount(0);
			ad_task.setClickCount(0);
			tasks.add(ad_task);
			// For maps from parseTaskXml this list is never empty, because tasks without a
			// downloaded res are not returned.
			for (ConcurrentHashMap res : (List<ConcurrentHashMap>)data.get("res")) {
				AdSlotInfo res_adv = new AdSlotInfo();
				res_adv.setSlotDesc(SdkUtils.valueOrDefault(res.get("adtext"),""));
				res_adv.setResType(Integer.valueOf(SdkUtils.valueOrDefault(res.get("restype"),"0")));
				res_adv.setImagePath(SdkUtils.valueOrDefault(res.get("path"),""));
				res_adv.setClickUrl(SdkUtils.valueOrDefault(res.get("clickurl"),""));
				res_adv.setSize(Integer.valueOf(SdkUtils.valueOrDefault(res.get("size"),"0")));
				res_adv.setWidth(Integer.valueOf(SdkUtils.valueOrDefault(res.get("width"),"0")));
				res_adv.setHeight(Integer.valueOf(SdkUtils.valueOrDefault(res.get("height"),"0")));
				res_adv.setPosition(Integer.valueOf(SdkUtils.valueOrDefault(res.get("position"),"0")));
				// Each resource is linked to its task by the task id, which
				// AdDatabase.findResourceByTid later looks up.
				res_adv.setTaskId(ad_task.getTaskId());
				ResArray.add(res_adv);
			}
		}
    	// Nothing is saved unless both lists are non-empty.
    	if(tasks.size() > 0 && ResArray.size() > 0){
        	Database.saveTasksAndResources(tasks, ResArray);
    	}
	}

}
