/*
 * Shows the short check-failed toast on the task's activity; CheckBankCardTask posts it through
 * runOnUiThread.
 */
package com.fenterel.nen.pay;

import android.widget.Toast;

import com.fenterel.pay.ResourceIds;

/**
 * 检查失败提示
 */
class ShowCheckFailedToast implements Runnable {

    final CheckBankCardTask task;

    ShowCheckFailedToast(CheckBankCardTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.activity, task.activity.getString(ResourceIds.Strings.sds_kkl_check_failed), Toast.LENGTH_SHORT).show();
    }
}
