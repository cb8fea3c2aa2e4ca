/**
 * Stand-in for the SMS messaging API's message connection type, which no registry serves;
 * GameCanvas only tests instanceof against it.
 */
public interface XConnection {
}
