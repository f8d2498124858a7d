/*
 * Reads chat messages from the local message table and turns each row into a Mensaje. Each row's
 * col_envrev flag decides whether the stored user id is the sender or the recipient, and the
 * caller's own id fills the other side. The constructor opens one writable database that all
 * methods share. Every query method closes it before returning, so one instance answers one query
 * and the next query needs a new MessageQuery.
 */
package com.raldelio.gmmvegasconventio.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raldelio.gmmvegasconventio.model.Mensaje;

import java.util.ArrayList;

public class MessageQuery {

	/**
	 * Opened once in the constructor and closed by close(), which every query method calls.
	 */
	private SQLiteDatabase database;

	public MessageQuery(Context context) {
		database = new FactoryDatabase(context).getWritableDatabase();
	}

	/**
	 * Returns every message exchanged with user to_id, oldest first by col_id_message, or an empty
	 * list when there are none.
	 */
	public ArrayList<Mensaje> getChatMessages(String to_id, int me_id) {
		ArrayList<Mensaje> messages = new ArrayList<Mensaje>();

		String[] columns = { MessageTable.COLUMN_ID_MESSAGE,
				MessageTable.COLUMN_MESSAGE, MessageTable.COLUMN_DATETIME,
				MessageTable.COLUMN_ENVREV, MessageTable.COLUMN_ID_USER };
		String whereClause = MessageTable.COLUMN_ID_USER + " = ?";
		String[] whereArgs = { to_id };
		Cursor cursor = database.query(MessageTable.TABLE_NAME, columns,
				whereClause, whereArgs, null, null, MessageTable.COLUMN_ID_MESSAGE +" ASC");
		if (cursor.moveToFirst()) {
			do {
				Mensaje message = new Mensaje();
				message.setId(cursor.getInt(cursor
						.getColumnIndex(MessageTable.COLUMN_ID_MESSAGE)));
				message.setMensaje(cursor.getString(cursor
						.getColumnIndex(MessageTable.COLUMN_MESSAGE)));
				message.setFecha(cursor.getString(cursor
						.getColumnIndex(MessageTable.COLUMN_DATETIME)));

				int statusMessage = cursor.getInt(cursor
						.getColumnIndex(MessageTable.COLUMN_ENVREV));
				message.setStatusMensaje(statusMessage);
				// Status 0 means the row's user sent the message to me_id, and status 1 means
				// me_id sent it to that user. For example, a row with user 7 and status 1, read
				// with me_id 3, gives from 3 to 7. Any other status leaves both ids unset.
				if (statusMessage == 0) {
					message.setIdFrom(cursor.getInt(cursor
							.getColumnIndex(MessageTable.COLUMN_ID_USER)));
					message.setIdTo(me_id);
				} else if (statusMessage == 1) {
					message.setIdTo(cursor.getInt(cursor
							.getColumnIndex(MessageTable.COLUMN_ID_USER)));
					message.setIdFrom(me_id);
				}

				messages.add(message);
			} while (cursor.moveToNext());
		}
		cursor.close();
		Log.e("Message long", messages.size() + "");

		// Closing here means this instance cannot run another query.
		this.close();
		return messages;

	}

	/**
	 * Returns idMessage when a row exists for user to_id with that message id, and 0 otherwise, so
	 * a non-zero result means the message is already stored. For example, idMessage 42 with to_id
	 * 7 gives 42 if that row is present.
	 */
	public Long getLastIDMessage(long idMessage, long to_id) {
		long idMessaged = 0;
		String[] columns = { MessageTable.COLUMN_ID_MESSAGE,
				MessageTable.COLUMN_ID_USER, MessageTable.COLUMN_DATETIME };
		String whereClause = MessageTable.COLUMN_ID_USER + " = ? and "
				+ MessageTable.COLUMN_ID_MESSAGE + " = ?";
		String[] whereArgs = { Long.toString(to_id), Long.toString(idMessage) };
		Cursor cursor = database.query(MessageTable.TABLE_NAME, columns,
				whereClause, whereArgs, null, null, null);
		// The loop starts at the last row, so it runs once and keeps that row's id.
		if (cursor.moveToLast()) {
			do {
				idMessaged = cursor.getInt(cursor
						.getColumnIndex(MessageTable.COLUMN_ID_MESSAGE));
				Log.e("Message id", idMessaged + "");
			} while (cursor.moveToNext());
		}
		cursor.close();
		Log.e("Message id", idMessaged + "");
		this.close();
		return idMessaged;
	}

	/**
	 * Returns one entry per user id, holding that conversation's latest message, with the most
	 * recent conversation first.
	 */
	public ArrayList<Mensaje> getConversations(int me_id) {
		ArrayList<Mensaje> messages = new ArrayList<Mensaje>();

		// MAX makes each group's other columns come from its latest message
		String[] columns = { MessageTable.COLUMN_ID_MESSAGE,
				MessageTable.COLUMN_MESSAGE, MessageTable.COLUMN_DATETIME,
				MessageTable.COLUMN_ENVREV, MessageTable.COLUMN_ID_USER,
				"MAX(" + MessageTable.COLUMN_ID_MESSAGE + ")" };

		Cursor cursor = database.query(MessageTable.TABLE_NAME, columns, null,
				null, MessageTable.COLUMN_ID_USER, null,
				MessageTable.COLUMN_ID_MESSAGE + " DESC");
		// Uses the same row mapping as getChatMessages, including the status rule for from and to.
		if (cursor.moveToFirst()) {
			do {
				Mensaje message = new Mensaje();
				message.setId(cursor.getInt(cursor
						.getColumnIndex(MessageTable.COLUMN_ID_MESSAGE)));
				message.setMensaje(cursor.getString(cursor
						.getColumnIndex(MessageTable.COLUMN_MESSAGE)));
				message.setFecha(cursor.getString(cursor
						.getColumnIndex(MessageTable.COLUMN_DATETIME)));

				int statusMessage = cursor.getInt(cursor
						.getColumnIndex(MessageTable.COLUMN_ENVREV));
				message.setStatusMensaje(statusMessage);
				if (statusMessage == 0) {
					message.setIdFrom(cursor.getInt(cursor
							.getColumnIndex(MessageTable.COLUMN_ID_USER)));
					message.setIdTo(me_id);
				} else if (statusMessage == 1) {
					message.setIdTo(cursor.getInt(cursor
							.getColumnIndex(MessageTable.COLUMN_ID_USER)));
					message.setIdFrom(me_id);
				}

				messages.add(message);
			} while (cursor.moveToNext());
		}
		cursor.close();
		Log.e("Message long", messages.size() + "");

		this.close();
		return messages;

	}

	public void close() {
		database.close();
	}

}
