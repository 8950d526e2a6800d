/*
 * Exposes an audio device's priority, mode, volume, enabled and active state and name, with mute
 * and name setters.
 */
package app.audio;

public interface AudioControl {

	public int getPriority();

	public int getMode();

	public boolean isEnabled();

	public void setMuted(boolean muted);

	public int getVolume();

	public void setDeviceName(String deviceName);

	public String getDeviceName();

	public boolean isActive();
}
