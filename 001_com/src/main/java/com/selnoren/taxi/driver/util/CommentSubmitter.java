/*
 * Submits a driver's evaluation of an order and keeps the local record in step. EvaluationLoader
 * builds an EvaluationTask from the order's stored record, submitEvaluation sends it as an
 * EvalDataPacket on the current Session2, and EvaluationResponseListener maps the reply and hands
 * it to the task's callback. CommentDao writes the chosen evaluation and comment text into the
 * records table.
 */
package com.selnoren.taxi.driver.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.text.TextUtils;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.response.CommentResponse;
import com.selnoren.taxi.driver.rpc.request.EvalDataPacket;

/**
 * 提交评论和评价的工具类
 */
public final class CommentSubmitter {

	/**
	 * Only the most recent task is kept, and a reply is delivered to the callback of whichever
	 * task is held when it arrives.
	 */
	EvaluationTask pendingComment = null;

	/**
	 * One listener per submitter, shared by all of its submissions.
	 */
	private TransactionListener responseListener = new EvaluationResponseListener(this);

	public void submitEvaluation(EvaluationTask task) {
		pendingComment = task;
		EvalDataPacket evaluationPacket = new EvalDataPacket(task);
		Session2.current().sendWithOptions(evaluationPacket, responseListener);
	}

	public static class CommentDao {
		/**
		 * Resolved when the class loads, so App must be initialized before CommentDao is first
		 * used.
		 */
		private static final Context context = App.getInstance2().getApplicationContext();

		private static CommentDao instance = null;

		private CommentDao() {

		}

		public static synchronized CommentDao getInstance() {
			if (instance == null) {
				instance = new CommentDao();
			}
			return instance;
		}

		/**
		 * Sets only the evaluate column, selecting rows by order_id through
		 * RecordsDao.updateRecords.
		 */
		public void updateEvaluate(int evaluate, String orderId) {
			ContentValues cv = new ContentValues();
			cv.put("evaluate", evaluate);
			RecordsDao.updateRecords(context, cv, "order_id=?",
					new String[] { orderId });
		}

		public void updateEvaluateWithText(int evaluate, String comment, String orderId) {
			ContentValues cv = new ContentValues();
			cv.put("evaluate", evaluate);
			// The same evaluate value also goes into lastconmentType, and a null or empty comment
			// is stored as an empty string.
			cv.put("lastconmentType", evaluate);
			if (TextUtils.isEmpty(comment)) {
				cv.put("conmenttext", "");
			} else {
				cv.put("conmenttext", comment);
			}
			RecordsDao.updateRecords(context, cv, "order_id=?",
					new String[] { orderId });
		}

		public void updateDefaultEvaluate(String orderId) {
			// 11 is the same default evaluateType that a new EvaluationTask starts with.
			this.updateEvaluate(11, orderId);
		}

	}

	/**
	 * 用户对本次服务的评论。
	 * <p>
	 * 提交评论时传递已被赋值的EvaluationTask即可
	 * 
	 * @see {@link #EvaluationLoader.loadTask(...)}
	 */
	public static class EvaluationTask {
		/**
		 * Starts at 11, matching CommentDao.updateDefaultEvaluate.
		 */
		protected int evaluateType;

		/**
		 * 点评者id
		 */
		protected String userId;

		/**
		 * 被点评者id
		 */
		protected String targetUid;

		/**
		 * order id
		 */
		protected String orderId;

		/**
		 * 文字内容
		 */
		protected String commentText;

		/**
		 * May be null, in which case EvaluationResponseListener neither parses the reply nor
		 * reports it.
		 */
		EvaluateResultListener callback;

		public EvaluationTask() {
			userId = null;
			targetUid = null;
			orderId = null;
			commentText = "";
			evaluateType = 11;
			callback = null;
		}

		public String getOrderId() {
			return orderId;
		}

		public int getEvaluateType() {
			return evaluateType;
		}

		public String getCommentText() {
			return commentText;
		}

		public static class EvaluationLoader {
			public static EvaluationTask loadTask(Context context, String orderId, int evaluateType,
					String commentText, EvaluateResultListener callback) {
				// Order id, type, text and callback are filled first, so the task is usable even
				// when no record row is found.
				EvaluationTask task = new EvaluationTask();
				task.orderId = orderId;
				task.evaluateType = evaluateType;
				task.callback = callback;
				task.commentText = commentText;
				Cursor cursor = RecordsDao.queryRecords(context, null, "order_id=?",
						new String[] { orderId }, null);
				try {
					// Only the first matching row supplies user_id and target_uid; with a null or
					// empty cursor, or a CursorIndexOutOfBoundsException, both ids stay null and
					// the task is still returned.
					if (cursor != null && cursor.moveToFirst()) {
						task.userId = cursor.getString(cursor.getColumnIndex("user_id"));
						task.targetUid = cursor.getString(cursor.getColumnIndex("target_uid"));
						return task;
					}
				} catch (CursorIndexOutOfBoundsException ex) {
					ex.printStackTrace();
				} finally {
					// The cursor is closed on every path, including the early return inside try.
					if (cursor != null)
						cursor.close();
				}
				return task;
			}
		}

	}

	/**
	 * Receives the code mapped by EvaluationResponseListener: 0 for success, 2 for server code
	 * 3011, -200 and 9001 passed through, and 1 for any other code or an unparsed reply.
	 */
	public interface EvaluateResultListener {
		public void onEvaluateResult(int code, CommentResponse response);
	}

}
