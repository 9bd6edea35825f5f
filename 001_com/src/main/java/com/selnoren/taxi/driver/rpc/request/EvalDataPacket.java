/*
 * Sends a driver's evaluation of an order (command 30005), taking the order id, the evaluation
 * type and an optional comment from an EvaluationTask.
 */
package com.selnoren.taxi.driver.rpc.request;

import android.text.TextUtils;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;
import com.selnoren.taxi.driver.util.CommentSubmitter;

/**
 * 司机评价请求.
 *
 */
public class EvalDataPacket extends BaseBuessDataPacket {

    private CommentSubmitter.EvaluationTask transaction = null;

    public EvalDataPacket(CommentSubmitter.EvaluationTask transaction) {
        super(30005);
        this.transaction = transaction;

    }

    @Override
    public void fillParameters(Envelope para) {
        super.fillParameters(para);


        para.putExtra("oid", transaction.getOrderId());
        para.putExtra("eval", transaction.getEvaluateType());

        // When the comment text is null or empty, the desc key is left out entirely rather than
        // sent empty.
        if (!TextUtils.isEmpty(transaction.getCommentText())) {
            para.putExtra("desc", transaction.getCommentText());
        }

    }

}
