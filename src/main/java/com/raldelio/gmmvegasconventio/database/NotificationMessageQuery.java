/*
 * Stores and lists notification texts in the notification table, sharing one writable database
 * opened in the constructor. getNotificationMessages closes that database when it is done, so it
 * must be the last call on an instance.
 */
package com.raldelio.gmmvegasconventio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldelio.gmmvegasconventio.model.Notificacion;

import java.util.ArrayList;

public class NotificationMessageQuery {

	private SQLiteDatabase database;

	public NotificationMessageQuery(Context context) {
		database = new FactoryDatabase(context).getWritableDatabase();
	}

	/* Insertar notificaciones */
	public Long insertMessageNotification(Notificacion mensaje) throws Exception {
		boolean rollback = false;
		Long id = null;
		ContentValues parameters = new ContentValues();
		if (!rollback && mensaje != null) {
			parameters.put(NotificationMessageTable.COLUMN_MSG, mensaje.getText());
			parameters.put(NotificationMessageTable.COLUMN_MSG_COM, mensaje.getExtra());

			id = database.insertOrThrow(NotificationMessageTable.TABLE_NAME, null, parameters);
		}
		return id;
	}

	public ArrayList<Notificacion> getNotificationMessages() {
		ArrayList<Notificacion> mensajes = new ArrayList<Notificacion>();
		// Lists the newest notifications first, by the autoincrement key; only the two text
		// columns are read back.
		String selectQuery = "SELECT  * FROM "+NotificationMessageTable.TABLE_NAME+" ORDER BY _id desc;";
		Cursor cur = database.rawQuery(selectQuery, null);

		if (cur.moveToFirst()) {
			do {
				Notificacion notMsg = new Notificacion();
				notMsg.setText(cur.getString(cur.getColumnIndex(NotificationMessageTable.COLUMN_MSG)));
				notMsg.setExtra(cur.getString(cur
						.getColumnIndex(NotificationMessageTable.COLUMN_MSG_COM)));
				
				mensajes.add(notMsg);
			} while (cur.moveToNext());
		}
		cur.close();
		this.close();
		return mensajes;

	}

	public void close() {
		database.close();
	}

}
