/*
 * Queues file downloads and runs them through DHttp, keeping at most POOL_SIZE connections open
 * and retrying failed ones. addTask drops tasks that lack a URL or file name or that match a
 * queued task, appends the rest and calls downloadNext. downloadNext takes the head of the queue,
 * registers its DHttp in connections and starts it. Each completion callback frees that slot and
 * calls downloadNext again, so the queue drains as slots open.
 */
package com.elterel.elterel.utils;

import com.elterel.utils.http.DHttp;

import java.util.ArrayList;
import java.util.List;

public enum Downloader {
    Inst;

    private static final int POOL_SIZE = 5;
    private static final int TRY_COUNT = 3;
    private List<DownloadTask> taskList;
    private List<DHttp> connections;


    Downloader() {
        taskList = new ArrayList<>();
        connections = new ArrayList<>();
    }
    public void addTask(DownloadTask task){
        if(null == task){
            return;
        }
        if(null==task.getUrl() || task.getUrl().isEmpty()){
            return;
        }
        if(null==task.getFileName() || task.getFileName().isEmpty()){
            return;
        }
        // Only tasks still waiting are compared, case-insensitively. A task already handed to
        // DHttp has left taskList, so the same URL and file can be queued again while it is
        // downloading.
        if(hasSaveTask(task)){
            return;
        }
        taskList.add(task);

        downloadNext();
    }

    private boolean hasSaveTask(DownloadTask task){
        for(DownloadTask ts : taskList){
            if(ts.getUrl().equalsIgnoreCase(task.getUrl()) && ts.getFileName().equalsIgnoreCase(task.getFileName())){
                return true;
            }
        }
        return false;
    }

    private void downloadNext(){
        //连接池
        if(connections.size()>=POOL_SIZE){
            return;
        }
        if(taskList.isEmpty()){
            return;
        }
        // The queue is first in, first out, and retried tasks are appended at the end, behind
        // every task added meanwhile.
        DownloadTask task = taskList.get(0);
        taskList.remove(0);
        // The count rises before each attempt. With TRY_COUNT 3, the third failure leaves a count
        // of 3, which is not below 3, so errCode 1 is reported instead of another retry.
        task.setTryCount(task.getTryCount()+1);
        DHttp http = new DHttp();
        connections.add(http);
        http.download(task.getUrl(), task.getFileName(), resp -> {
            DownloadTask downTask = (DownloadTask) resp.getUserInfo();
            // Without a listener the result is dropped, failures included, and no retry is queued.
            if(downTask.getListener() == null){
                connections.remove(http);
                downloadNext();
                return;
            }
            final boolean isSuccess = (resp.getRespCode()== 200);
            if(isSuccess){
                downTask.setErrCode(0);
                downTask.getListener().onDownloadTaskFinished(downTask);
            }else{
                if(downTask.getTryCount()<TRY_COUNT){
                    //添加到task
                    taskList.add(downTask);
                }else{
                    downTask.setErrCode(1);
                    downTask.getListener().onDownloadTaskFinished(downTask);
                }
            }
            connections.remove(http);
            //继续下一任务
            downloadNext();
        },task);
    }

}
