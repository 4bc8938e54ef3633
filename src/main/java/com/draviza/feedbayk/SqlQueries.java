package com.draviza.feedbayk;

/**
 * SQL for the local chat store. Table chat_messages holds one row per message; chat_id is the
 * local (client) id, serverChatId the server's conversation id and serverChatMessageId the
 * server's message id, which stays null until the server knows the message.
 */
public class SqlQueries {

    public static final String CREATE_TABLE_CHAT_MESSAGES = "CREATE TABLE IF NOT EXISTS chat_messages ("
            + "chat_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "serverChatId TEXT, "
            + "chat_message TEXT, "
            + "sender_id TEXT, "
            + "sender_name TEXT, "
            + "receiver_id TEXT, "
            + "receiver_name TEXT, "
            + "date_time TEXT, "
            + "createdOn TEXT, "
            + "modifiedOn TEXT, "
            + "chat_sent INTEGER, "
            + "serverChatMessageId TEXT)";

    /**
     * Messages written here that the server has no id for yet; the sync uploads them.
     */
    public static final String GET_UPDATED_CHAT_MESSAGES = "SELECT * FROM chat_messages"
            + " WHERE serverChatMessageId IS NULL ORDER BY chat_id ASC";

    /**
     * Bound as ChatMessageDao.getChatMessagesCursor declares them: server chat id, sender id,
     * receiver id. Messages of that chat in either direction, oldest first.
     */
    public static final String GET_CHAT_MESSAGES = "SELECT chat_id AS _id, * FROM chat_messages"
            + " WHERE serverChatId = ?1"
            + " AND ((sender_id = ?2 AND receiver_id = ?3) OR (sender_id = ?3 AND receiver_id = ?2))"
            + " ORDER BY chat_id ASC";

    /**
     * ?1 the server's id for the message (reply key server_chat_id), ?2 the local chat_id (reply
     * key client_chat_id). Once set, the row no longer matches GET_UPDATED_CHAT_MESSAGES.
     */
    public static final String UPDATE_SQL_FOR_CLIENT_CHAT_IDS_TO_SERVER_CHAT_IDS = "UPDATE chat_messages"
            + " SET serverChatMessageId = ? WHERE chat_id = ?";
}
