package app.bulk;

/**
 * Phases of one bulk send: idle, start sent, packets under way, end sent.
 */
public enum BulkSendState {
    BULK_SEND_NONE,
    BULK_SEND_START,
    BULK_SEND_PACKETS,
    BULK_SEND_END
}
