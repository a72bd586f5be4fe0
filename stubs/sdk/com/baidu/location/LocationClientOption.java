// Stand-in for the Baidu location SDK's LocationClientOption: accepted and ignored, since the stand-in
// LocationClient takes its fix from a setting.
package com.baidu.location;

public class LocationClientOption {

	/**
	 * Only Hight_Accuracy exists here, while the Baidu SDK's enum also has Battery_Saving and
	 * Device_Sensors.
	 */
	public enum LocationMode {
		Hight_Accuracy
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}
}
