// Stand-in for the analytics SDK's callback object; the SDK is not served, so it carries nothing.
package app.channel;

/**
 * Carries no fields or methods; ChannelResolver.setAnalytics only stores whichever instance it is
 * given.
 */
public class ChannelCallback {
}
