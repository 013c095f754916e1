// Stand-in for the smart-pen SDK's point model (cn.renrador.model.DevicePoint), which no registry
// serves: only the board sizes the app asks for, taken from the app's own table in
// cn.renrador.pen.utils.ServerDevicePoint (device units; portrait swaps width and height).
package cn.renrador.model;

import cn.renrador.model.symbol.DeviceType;
import cn.renrador.pen.utils.ServerDevicePoint;

public class DevicePoint {

    public static float getWidth(DeviceType type, boolean isHorizontal) {
        return ServerDevicePoint.getWidth(type.getServerType(), isHorizontal);
    }

    public static float getHeight(DeviceType type, boolean isHorizontal) {
        return ServerDevicePoint.getHeight(type.getServerType(), isHorizontal);
    }
}
