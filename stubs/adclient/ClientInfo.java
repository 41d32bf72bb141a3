// Stand-in for the ads SDK's IVideoController binder interface.
package adclient;

/**
 * Empty here; the ads SDK's IVideoController declares playback methods.
 */
public interface ClientInfo {
}
