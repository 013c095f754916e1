// Stand-in for the smart-pen SDK's device model (cn.renrador.pen.model.RobotDevice), which no
// registry serves: a writing board as the pen service sees it.
package cn.renrador.pen.model;

public class RobotDevice {

    private final String mName;
    private final String mAddress;
    private final int mDeviceVersion;

    /**
     * @param deviceVersion the board's type number (ServerDeviceType / DeviceType.toDeviceType)
     */
    public RobotDevice(String name, String address, int deviceVersion) {
        mName = name;
        mAddress = address;
        mDeviceVersion = deviceVersion;
    }

    public String getName() {
        return mName;
    }

    /** The Bluetooth address the board is connected by. */
    public String getAddress() {
        return mAddress;
    }

    public int getDeviceVersion() {
        return mDeviceVersion;
    }
}
