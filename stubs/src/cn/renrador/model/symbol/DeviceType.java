// Stand-in for the smart-pen SDK's board type (cn.renrador.model.symbol.DeviceType), which no
// registry serves. The app's own cn.renrador.pen.utils.ServerDeviceType already lists the boards
// by type number, so this one only carries that type.
package cn.renrador.model.symbol;

import cn.renrador.pen.utils.ServerDeviceType;

public final class DeviceType {

    private final ServerDeviceType mType;

    private DeviceType(ServerDeviceType type) {
        mType = type;
    }

    /** The type of a board by the number it reports (an unknown number gives TOUCH). */
    public static DeviceType toDeviceType(int deviceVersion) {
        return new DeviceType(ServerDeviceType.toDeviceType(deviceVersion));
    }

    public ServerDeviceType getServerType() {
        return mType;
    }

    @Override
    public String toString() {
        return mType.name();
    }
}
