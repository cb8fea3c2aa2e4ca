/**
 * Stand-in for the SMS messaging API's text message type, which no registry serves; GameCanvas
 * only tests instanceof against it.
 */
public interface XMessage {
}
