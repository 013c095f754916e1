/*
 * Holds one pen or touch sample in device units and converts it between raw packet bytes, device
 * coordinates and window pixels. A point is built by a parsing constructor that unpacks a
 * five-byte record (lead byte with y bits, then a y low byte, a 16-bit x and a pressure byte), by
 * obtain from raw values, or by init, which maps a screen position back into device units. init,
 * getWindowScale and getWindowX/getWindowY take the device extent from the static
 * getWidth/getHeight tables, keyed by type and orientation, and fall back to the custom scene
 * size. getWindowX/getWindowY then mirror, offset and scale the stored coordinates into a window.
 * Points can be reused through a small static free list that obtain and recycle share under one
 * lock.
 */
package cn.renrador.pen.utils;

public class ServerDevicePoint{
	/**
	 * Point states: the parsing constructors set LEAVE for an all-zero lift-off record, UP when
	 * the pressure byte is zero and DOWN when it is positive. isRoute is true only for DOWN, so an
	 * UP point is neither leave nor route.
	 */
	public static final byte POINT_STATE_LEAVE = 0;
	public static final byte POINT_STATE_UP = 16;
	public static final byte POINT_STATE_DOWN = 17;
	/** 压力值 */
	private short pressureValue = VALUE_PRESSURE;
	/** 状态值 */
	private byte stateValue = POINT_STATE_LEAVE;
	private static final short VALUE_PRESSURE = 1023;
	/** 设备类型 */
	private ServerDeviceType deviceType = ServerDeviceType.TOUCH;
	/** 原始x值 */
	private float originalX;
	/** 原始y值 */
	private float originalY;
	/** 是否横屏 */
	private boolean isHorizontal;
	/** 当前窗口宽 */
	private float windowWidth;
	/** 当前窗口高 */
	private float windowHeight;

	/** 坐标最大值宽 */
	public static final int VALUE_P1_WIDTH = 17407;
	/** 坐标最大值高 */
	public static final int VALUE_P1_HEIGHT = 10751;

    /**
     * Extents of the device surface in device units, read by the static getWidth/getHeight. In
     * landscape the *_WIDTH constant is the width; in portrait the pair is swapped, so A4 is 22600
     * wide in landscape and 16650 wide in portrait.
     */
    public static final int VALUE_A4_WIDTH = 22600;

    public static final int VALUE_A4_HEIGHT = 16650;

    public static final int VALUE_ELITE_WIDTH = 14335;

    public static final int VALUE_ELITE_HEIGHT = 8191;

	public static final int VALUE_X8_WIDTH = 22100;

	public static final int VALUE_X8_HEIGHT = 14650;

	public static final int VALUE_ELITE_PLUS_WIDTH = 22015;

	public static final int VALUE_ELITE_PLUS_HEIGHT = 15359;

    public static final int VALUE_TEST_WIDTH = 19600;

    public static final int VALUE_TEST_HEIGHT = 12550;

    public static final int VALUE_XINGYUAN_WIDTH = 14300;

    public static final int VALUE_XINGYUAN_HEIGHT = 7950;


	public static final int VALUE_J0_WIDTH = 14435;
    public static final int VALUE_J0_HEIGHT = 8191;



    public static final int VALUE_P7_WIDTH = 14335;
    public static final int VALUE_P7_HEIGHT = 8191;
    /** 辅助-用以设定自定义场景的宽 */
    private float width;
    /** 辅助-用以设定自定义场景的高 */
	private float height;
	
	/** 辅助-用以设定自定义场景下，原点的偏移值x */
	private float offsetX;
	/** 辅助-用以设定自定义场景下，原点的偏移值y */
	private float offsetY;

	/**
	 * Cap on the free list; a recycled point is not kept once 50 are stored.
	 */
	private static final int MAX_POOL_SIZE = 50;
	
	/**
	 * Lock for sPool and sPoolSize, taken by obtain and recycleUnchecked so threads see a
	 * consistent list head and count.
	 */
	private static final Object sPoolSync = new Object();
	/**
	 * Head of a singly linked free list threaded through next; null means the pool is empty.
	 */
	private static ServerDevicePoint sPool;
	private static int sPoolSize = 0;
	private ServerDevicePoint next;
	/**
	 * Pops the head of the free list and overwrites type, coordinates, pressure and state, or
	 * builds a new point when the list is empty. Fields not set here, such as orientation, window
	 * size and offsets, keep the values the recycled object held.
	 */
	public static ServerDevicePoint obtain(int deviceType, int originalX, int originalY, int pressureValue, byte state){
		synchronized (sPoolSync) {
	          if (sPool != null) {
	        	  //取得链表头的ServerDevicePoint
	        	  ServerDevicePoint m = sPool;
	              sPool = sPool.next;
	              //ServerDevicePoint对象由链表中剥离
	              m.next = null;
	              // Clearing the flag lets this point be recycled again; while it is set, recycle
	              // ignores the point.
	              m.flags = 0; 
	              
	              m.deviceType = ServerDeviceType.toDeviceType(deviceType);
	              m.originalX = originalX;
	              m.originalY = originalY;
	              m.pressureValue = (short) pressureValue;
	              m.stateValue = state;
	              sPoolSize--;
	              return m;
	          }
	      }
	      // Reached only when the list was empty; allocation needs no shared state, so it runs
	      // outside the lock.
	      return new ServerDevicePoint(deviceType, originalX, originalY, pressureValue, state);
	}
	 
	   /**
	    * Set by recycleUnchecked and cleared by obtain, so a set flag means the point has already
	    * been handed back.
	    */
	   private static final int FLAG_IN_USE = 1 << 0;
	   private int flags;
	   boolean isInUse() {
	        return ((flags & FLAG_IN_USE) == FLAG_IN_USE);
	    }
	   /**
	    * Returns early for a point already handed back, so a second call does not push the same
	    * object twice, which would let obtain give it to two callers.
	    */
	   public void recycle() {
	        if (isInUse()) {
	            return;
	        }
	        recycleUnchecked();
	    }

	    /**
	     * Skips the isInUse check. The flag is set before the size test, so a point dropped
	     * because the pool already holds 50 is still marked, and later recycle calls on it do
	     * nothing.
	     */
	    void recycleUnchecked() {
	        // Mark the point as in use for pooling.
	        flags = FLAG_IN_USE;
	        synchronized (sPoolSync) {
	            if (sPoolSize < MAX_POOL_SIZE) {
	                // Push onto the head: the old head becomes this point's successor.
	                next = sPool;
	                sPool = this;
	                sPoolSize += 1;
	            }
	        }
	    }
   
	/**
	 * deviceType and isHorizontal are stored first because the four-argument init reads them
	 * through getWidth/getHeight and its orientation branch.
	 */
	public void init(ServerDeviceType deviceType, boolean isHorizontal, float x, float y, float pw, float ph){
		this.deviceType = deviceType;
		this.isHorizontal = isHorizontal;
		init(x, y, pw, ph);
	}
    /**
     * Inverse of getWindowX/getWindowY: turns a screen position into device units. Here ph is the
     * landscape window width; the six-argument init passes its pw into that slot. In portrait,
     * device x is screen y measured back from ph, and device y is screen x. Landscape A4 example:
     * ph 1130 and x 565 give 565 * 22600 / 1130 = 11300.
     */
    public void init(float x, float y, float ph, float pw){
        // Portrait round trip on A4, with ph 1000 and pw 555 as passed here: x 277.5 and y 900
        // give originalX (1000 - 900) * 22600 / 1000 = 2260 and originalY 277.5 * 16650 / 555 =
        // 8325. getWindowX/getWindowY map these back to 277.5 and 900.
        if(!isHorizontal){
            windowWidth = pw;
            windowHeight = ph;
            originalX = (ph - y) * (getHeight() / ph);
            originalY = x * (getWidth() / pw);

            // Types whose isElite() is true and isReverse() false are stored mirrored on both
            // axes, matching the mirrored read in getWindowX/getWindowY. For example, a computed
            // 1000 against an extent of 14335 becomes 13335.
            if(deviceType.isElite() && !deviceType.isReverse()){
                originalX = getHeight() - originalX;
                originalY = getWidth() - originalY;
            }
        }else {
            windowWidth = ph;
            windowHeight = pw;
            originalX = x * (getWidth() / ph);
            originalY = y * (getHeight() / pw);

            if(deviceType.isElite() && !deviceType.isReverse()) {
                originalX = getWidth() - originalX;
                originalY = getHeight() - originalY;
            }
       }
    }
	/**
	 * Pixels per device unit along the current width: window width 1130 on landscape A4 gives 1130
	 * / 22600 = 0.05. The result stays zero until a window width is set.
	 */
	public float getWindowScale(){
		return windowWidth / getWidth();
	}
	/**
	 * 是否横向
	 * @param isHorizontal
	 */
	public void setIsHorizontal(boolean isHorizontal){
		this.isHorizontal = isHorizontal;
	}
	public boolean getIsHorizontal(){
		return this.isHorizontal;
	}
	/**
	 * 构造方法：空点，类型、坐标和状态由set方法填写
	 */
	public ServerDevicePoint(){
	}

	/**
	 * 构造方法
	 */
	public ServerDevicePoint(ServerDeviceType deviceType, boolean ishorizontal, float x, float y, float pw, float ph){
		init(deviceType, ishorizontal, x, y, pw, ph);
	}
	
	/**
	 * 构造方法
	 */
	public ServerDevicePoint(int deviceType, float originalX, float originalY, int pressureValue, byte state){
		super();
		this.offsetX = 0;
		this.offsetY = 0;
		this.deviceType = ServerDeviceType.toDeviceType(deviceType);
		this.originalX = originalX;
		this.originalY = originalY;
		// The int pressure is narrowed to short, so values outside the short range wrap; 70000,
		// for example, becomes 4464.
		this.pressureValue = (short) pressureValue;
		this.stateValue = state;
	}

	/**
	 * 实例化一个数据对象，根据解析到的byte数组
	 */
	public ServerDevicePoint(ServerDeviceType type, byte[] buffer, int pos) {
		super();
		this.offsetX = 0;
		this.offsetY = 0;
        this.deviceType = type;
        this.pressureValue = VALUE_PRESSURE;
        this.stateValue = POINT_STATE_LEAVE;
        // Elite-plus types take more bits of the lead byte for y, see below.
        boolean isPlus = type.isElitePlus();
        // A record spans five bytes from pos. A pos past length minus five would read off the
        // array, so it fails with a RuntimeException instead.
        if (pos > buffer.length - 5) {
            throw new RuntimeException(pos + "+5 > " + buffer.length);
        }
        // Taken together, the three tests accept exactly the lead bytes whose top two bits are
        // set, 0xC0 to 0xFF; any other lead byte throws.
        if ((buffer[pos] & 0xF0) != 0xF0 && (buffer[pos] >> 5 & 0x7) != 0x7 && (buffer[pos] >> 6 & 0x3) != 0x3) {
            throw new RuntimeException(buffer[pos] + " not valid data");
        }
		// Lift-off record: lead 0xF0 or 0xE0 followed by four zero bytes. Pressure stays 1023 and
		// both coordinates stay 0.
		if ((buffer[pos] == (byte)0xf0 || buffer[pos] == (byte)0xe0)
				&& buffer[pos + 1] == 0
				&& buffer[pos + 2] == 0
				&& buffer[pos + 3] == 0
				&& buffer[pos + 4] == 0) {
			this.stateValue = POINT_STATE_LEAVE;
		} else {
            // Byte 4 is the pressure, multiplied by 4 to 0..1020 so that getPressure can divide it
            // by 1023. A zero byte marks the pen as up rather than down.
            this.pressureValue = (short) ((buffer[pos + 4] & 0xFF) * 4);
            this.stateValue = (byte) (pressureValue > 0 ? POINT_STATE_DOWN: POINT_STATE_UP);
			// x is bytes 2 and 3 read big-endian, narrowed to short and doubled: 0x2C then 0x25
			// gives 11301, then 22602. A byte 2 of 0x80 or more makes the value negative before
			// doubling.
			this.originalX = (short) ((buffer[pos + 2] & 0xFF) << 8 | buffer[pos + 3] & 0xFF) * 2;

			// y takes the low bits of the lead byte as its high part and byte 1 as its low part.
			// It uses six bits for J0_A4_P when elite-plus, five for other elite-plus types and
			// four otherwise. Lead 0xF3 with byte 1 0x10 on a four-bit type gives 0x310 = 784,
			// doubled to 1568.
			if(isPlus)
				if(type == ServerDeviceType.J0_A4_P)
					this.originalY = (short) ((buffer[pos] & 0x3f) << 8 | buffer[pos + 1] & 0xFF)* 2;
				else
					this.originalY = (short) ((buffer[pos] & 0x1f) << 8 | buffer[pos + 1] & 0xFF)* 2;
			else
				this.originalY = (short) ((buffer[pos] & 0xf) << 8 | buffer[pos + 1] & 0xFF) * 2;
		}

	}
    /**
     * Same record layout as the three-argument parser, but validateT9E checks the lead byte
     * against the type and version. For checkDevice types the version also sets how many y bits
     * are read. Pressure and state start from the field defaults, 1023 and LEAVE, which the
     * lift-off branch keeps. An unparsable version makes Float.parseFloat throw wherever it is
     * read.
     */
    public ServerDevicePoint(ServerDeviceType type, byte[] buffer, int pos, String version) {
        super();
        boolean isPlus = type.isElitePlus();
        this.deviceType = type;
        if (pos > buffer.length - 5) {
            throw new RuntimeException(pos + "+5 > " + buffer.length);
        }
        if (!validateT9E(buffer[pos], type, version)) {
            throw new RuntimeException(buffer[pos] + " not valid data");
        }
        if ((buffer[pos] == (byte)0xf0 || buffer[pos] == (byte)0xe0)
                && buffer[pos + 1] == 0
                && buffer[pos + 2] == 0
                && buffer[pos + 3] == 0
                && buffer[pos + 4] == 0) {
            this.stateValue = POINT_STATE_LEAVE;
        } else {
            this.pressureValue = (short) ((buffer[pos + 4] & 0xFF) * 4);
            this.stateValue = pressureValue > 0 ? POINT_STATE_DOWN: POINT_STATE_UP;
            this.originalX = (short) ((buffer[pos + 2] & 0xFF) << 8 | buffer[pos + 3] & 0xFF) * 2;
            // Elite-plus types in checkDevice read six y bits, except T8A whose version times 100
            // is at most 22 (0.1, for instance), which reads five like the other elite-plus types.
            // Non-plus types read four.
            if(isPlus) {
                boolean isT9Ex = checkDevice(type);
                if (isT9Ex) {
                    if ((Float.parseFloat(version) * 100 <= 22) && ServerDeviceType.T8A == type) {
                        this.originalY = (short) ((buffer[pos] & 0x1f) << 8 | buffer[pos + 1] & 0xFF) * 2;
                    } else {
                        this.originalY = (short) ((buffer[pos] & 0x3f) << 8 | buffer[pos + 1] & 0xFF) * 2;
                    }
                } else {
                    this.originalY = (short) ((buffer[pos] & 0x1f) << 8 | buffer[pos + 1] & 0xFF) * 2;
                }
            }
            else
                this.originalY = (short) ((buffer[pos] & 0xf) << 8 | buffer[pos + 1] & 0xFF) * 2;
        }
    }
    /**
     * 将byte数组转为十六进制字符串
     * @param bytes
     * @return
     */
    public String bytes2Str(byte...bytes){
        StringBuffer sb = new StringBuffer();
        for(byte b : bytes){
            // Formats each byte as a space, 0x and two upper-case hex digits, so bytes 0x0A and
            // 0xF0 give " 0x0A 0xF0"; no bytes give an empty string.
            String str = Integer.toHexString(b&0xff).toUpperCase();
            sb.append(" ").append("0x");
            // Integer.toHexString drops the leading zero for values under 16, so it is padded back
            // here.
            if(str.length() < 2){
                str = "0" + str;
            }
            sb.append(str);
        }
        return sb.toString();
    }
    /**
     * Checks the lead byte of a record against the layout the type expects; the parameter named
     * pos holds that byte, not an index. The version is parsed only in the first group of cases,
     * so other types accept any version string.
     */
    static final boolean validateT9E(byte pos, ServerDeviceType deviceType ,  String version){
        boolean isCorrect=false;
        switch (deviceType){
            case T9A:
            case T9A_EN:
            case T9W:
            case T9W_TY:
            case T9E:
            case J0_T9:
            case T8A:{
                // A version whose value times 100 is at most 22 uses the older layout, which
                // accepts leads with the top three bits set, 0xE0 to 0xFF; a high nibble of 0xF
                // implies those bits too. Later versions accept any lead with the top two bits
                // set, 0xC0 to 0xFF.
                if( Float.parseFloat(version.trim()) * 100 <= 22 ){
                    if( (pos & 0xF0) == 0xF0 || (pos >> 5 &ERASEMASK) == ERASEMASK )
                        isCorrect = true;
                }else{
                    if( (pos >> 6 & PENMASK) == PENMASK ){
                        isCorrect = true;
                    }
                }
                break;
            }
            case T9B_YD:
            case T9B_YD2:
            case T8B:
            case T8C:
            // These types use the two-bit test whatever the version.
            case J0_A4_P:{
                if( (pos >> 6 & PENMASK) == PENMASK ){
                    isCorrect = true;
                }
                break;
            }
            // Every other type accepts 0xE0 to 0xFF, like the older layout above.
            default:{
                if( (pos & 0xF0) == 0xF0 || (pos >> 5 & ERASEMASK) == ERASEMASK )
                    isCorrect = true;
                break;
            }
        }
        return isCorrect;
    }
    private static final int ERASEMASK = 0x7;
    private static final int PENMASK = 0x3;
    /**
     * True for the same twelve types that validateT9E handles in its two explicit groups; the
     * version-aware parser uses it to choose their y bit count.
     */
    public boolean checkDevice(ServerDeviceType deviceType){
        if(deviceType == ServerDeviceType.J0_A4_P || deviceType == ServerDeviceType.T9A || deviceType == ServerDeviceType.T9A_EN || deviceType == ServerDeviceType.T9W || deviceType == ServerDeviceType.T9W_TY || deviceType == ServerDeviceType.T9E || deviceType == ServerDeviceType.J0_T9 || deviceType == ServerDeviceType.T8A
                ||deviceType==ServerDeviceType.T8B||deviceType==ServerDeviceType.T8C||deviceType==ServerDeviceType.T9B_YD||deviceType==ServerDeviceType.T9B_YD2)
            return true;
        return false;
    }
    /**
     * Maps the numeric code through ServerDeviceType.toDeviceType before storing it.
     */
    public void setDeviceType(int deviceType) {
        setDeviceType(ServerDeviceType.toDeviceType(deviceType));
    }
    public void setDeviceType(ServerDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public ServerDeviceType getDeviceType() {
		return deviceType;
	}

    
    public void setWindowWidth(float windowWidth) {
		this.windowWidth = windowWidth;
	}
    
    public float getWindowWidth() {
		return windowWidth;
	}
    
    public void setWindowHeight(float windowHeight) {
		this.windowHeight = windowHeight;
	}
    
    public float getWindowHeight() {
		return windowHeight;
	}
    
    /** 
     * 设定自定义场景大小
     * 
     * @param pw
     * @param ph
     */
    public void setCustomScene(short pw, short ph) {
		// The short sizes widen to float and the offset is reset to zero.
		setCustomScene(pw, ph, 0f, 0f);
	}
	
	/** 
     * 设定自定义场景大小和偏移值
     * 
     * @param pw
     * @param ph
     */
	public void setCustomScene(float pw, float ph, float px, float py) {
		// These sizes apply only when the type's table entry in getWidth/getHeight is zero or
		// less, so they have no effect on listed types.
		this.width = pw;
		this.height = ph;
		setOffset(px, py);
	}
	
	/**
     * 设定原点偏移值
     * @param px
     * @param py
     */
	public void setOffset(float px, float py) {
		// Offsets are in device units; getWindowX/getWindowY add them before scaling to the
		// window.
		this.offsetX = px;
		this.offsetY = py;
	}
    
    public float getOriginalX(){
    	return originalX;
    }
    
    public float getOriginalY(){
    	return originalY;
    }

    public void setOriginalX(float x){
        this.originalX = x ;
    }

    public void setOriginalY(float y){
        this.originalY = y;
    }
    /**
     * 获取压力
     * @return
     */
    public float getPressure(){
    	// Returns pressureValue / 1023, so the default 1023 gives 1.0 and a parsed maximum of 1020
    	// gives about 0.997.
    	return getPressure(pressureValue);
    }
    /**
     * 是否抬笔
     * @return
     */
    public boolean isLeave() {
    	return isLeave(stateValue);
    }
    /**
     * 是否描绘
     * @return
     */
    public boolean isRoute() {
    	return isRoute(stateValue);
    }
   
    public void setPressureValue(short pv) {
        this.pressureValue = pv;
    }
    public short getPressureValue() {
        return this.pressureValue;
    }
    public void setStateValue(byte sv) {
        this.stateValue = sv;
    }
    public byte getStateValue() {
        return this.stateValue;
    }
    public float getOffsetX() {
        return offsetX;
    }
    public float getOffsetY() {
        return offsetY;
    }
    /**
     * Table extent for the type and orientation, or the custom scene width when the table gives 0
     * or less.
     */
    public float getWidth(){
		float w = getWidth(deviceType,isHorizontal);
		if(w <=0)
			w = width;
    	return w;
	}
	public float getHeight(){
		float h = getHeight(deviceType,isHorizontal);
		if(h <=0)
			h = height;
    	return h;
	}
    public static float getWidth(ServerDeviceType type,boolean isHorizontal) {
        float width = 0;
        // There is no default branch, so an unlisted type returns 0, which the instance getters
        // replace with the custom scene size.
        switch (type) {
            // 新增设备时请修改本方法
            case T9A:
            case T9A_EN:
            case T9W:
            case T9W_TY:
            case T9E:
            case J0_T9:
            case T8A:
            case T9B_YD:
            case T9B_YD2:
            case T8B:
            case T8C:
            case J0_A4_P:
            case T8S:
            case T9_J0:
            case J0_A4:
                width = isHorizontal ? ServerDevicePoint.VALUE_A4_WIDTH : ServerDevicePoint.VALUE_A4_HEIGHT;
                break;
            case ELITE_XINYUAN:
                width = isHorizontal ? ServerDevicePoint.VALUE_XINGYUAN_WIDTH : ServerDevicePoint.VALUE_XINGYUAN_HEIGHT;
                break;
            case X8E_A5:
            case X8:
                width = isHorizontal ? ServerDevicePoint.VALUE_X8_WIDTH : ServerDevicePoint.VALUE_X8_HEIGHT;
                break;
            case T7P:
            case T7P_NEW:
                width = isHorizontal ? ServerDevicePoint.VALUE_ELITE_PLUS_WIDTH : ServerDevicePoint.VALUE_ELITE_PLUS_HEIGHT;
                break;
            case T7E:
            case T7E_NEW:
            case J7E:
            case T7E_HFHH:
            case P1_CX_M3:
            case S1_DE:
            case W7:
            case C7:
            case T7_TS:
            case T7_LW:
            case T7_CY:
            case T7:
            case T7_A:
            case T7_HI:
            case T7B_HF:
            case J7B_HF:
            case J7B:
            case J7B_ZY:
                // The inverted test gives the same result as the other cases: landscape width
                // 14335, portrait width 8191.
                width = !isHorizontal ? ServerDevicePoint.VALUE_ELITE_HEIGHT : ServerDevicePoint.VALUE_ELITE_WIDTH;
                break;
            case P1:
                width = isHorizontal ? ServerDevicePoint.VALUE_P1_WIDTH : ServerDevicePoint.VALUE_P1_HEIGHT;
                break;
            case J0_A5:
                width = isHorizontal ? ServerDevicePoint.VALUE_J0_WIDTH : ServerDevicePoint.VALUE_J0_HEIGHT;
                break;
            case TEST:
                width = isHorizontal ? ServerDevicePoint.VALUE_TEST_WIDTH : ServerDevicePoint.VALUE_TEST_HEIGHT;
                break;
            case P7:
            case S7_JD:
            case S7_SD:
            case S7_JD_M3:
                width = !isHorizontal ? ServerDevicePoint.VALUE_P7_HEIGHT : ServerDevicePoint.VALUE_P7_WIDTH;
                break;
        }
        return width;
    }
	public static float getHeight(ServerDeviceType type,boolean isHorizontal) {
		float height = 0;
		switch (type) {
			// 新增设备时请修改本方法
            case T9A:
            case T9A_EN:
            case T9W:
            case T9W_TY:
            case T9E:
            case J0_T9:
            case T8A:
            case T9B_YD:
            case T9B_YD2:
            case T8B:
            case T8C:
            case J0_A4_P:
            case T8S:
            case T9_J0:
            case J0_A4:
                height = isHorizontal ? ServerDevicePoint.VALUE_A4_HEIGHT : ServerDevicePoint.VALUE_A4_WIDTH;
                break;
            case ELITE_XINYUAN:
				height = isHorizontal ? ServerDevicePoint.VALUE_XINGYUAN_HEIGHT : ServerDevicePoint.VALUE_XINGYUAN_WIDTH;
                break;
            case X8E_A5:
            case X8:
                height = isHorizontal ? ServerDevicePoint.VALUE_X8_HEIGHT : ServerDevicePoint.VALUE_X8_WIDTH;
                break;
            case T7P:
            case T7P_NEW:
                height = isHorizontal ? ServerDevicePoint.VALUE_ELITE_PLUS_HEIGHT : ServerDevicePoint.VALUE_ELITE_PLUS_WIDTH;
                break;
            case T7E:
            case T7E_NEW:
            case J7E:
            case T7E_HFHH:
            case P1_CX_M3:
            case S1_DE:
            case W7:
            case C7:
            case T7_TS:
            case T7_LW:
            case T7_CY:
            case T7:
            case T7_A:
            case T7_HI:
            case T7B_HF:
            case J7B_HF:
            case J7B:
            case J7B_ZY:
                height = isHorizontal ? ServerDevicePoint.VALUE_ELITE_HEIGHT : ServerDevicePoint.VALUE_ELITE_WIDTH;
                break;
            case P1:
                height = isHorizontal ? ServerDevicePoint.VALUE_P1_HEIGHT : ServerDevicePoint.VALUE_P1_WIDTH;
                break;
            case J0_A5:
                height = isHorizontal ? ServerDevicePoint.VALUE_J0_HEIGHT : ServerDevicePoint.VALUE_J0_WIDTH;
                break;
			case TEST:
				height = isHorizontal ? ServerDevicePoint.VALUE_TEST_HEIGHT : ServerDevicePoint.VALUE_TEST_WIDTH;
				break;
            case P7:
            case S7_JD:
            case S7_SD:
            case S7_JD_M3:
                height = isHorizontal ? ServerDevicePoint.VALUE_P7_HEIGHT : ServerDevicePoint.VALUE_P7_WIDTH;
                break;
        }
        return height;
    }
	
	/**
	 * Elite-plus types get 22, all others 12.
	 */
	public static float getPenWidth(ServerDeviceType type) {
		return type.isElitePlus() ? 22f : 12f;
	}
    /** 获得真实的x坐标点 */

    public float getWindowX(){
        // Touch points are returned as stored, without mirroring, offset or scaling.
        if(deviceType == ServerDeviceType.TOUCH)
            return originalX;

            return getWindowX(windowWidth);

    }
    
    /**
     * Landscape reads originalX and portrait reads originalY, mirrored against getWidth() for
     * types with isElite() true and isReverse() false. Portrait A4 example: originalY 8325 with pw
     * 555 gives 8325 * 555 / 16650 = 277.5.
     */
    public float getWindowX(float pw) {
    	float x = 0f;
    	if (isHorizontal) {
    		x = deviceType.isElite() && !deviceType.isReverse() ? getWidth()
					- originalX : originalX;
    	} else {
    		x = deviceType.isElite() && !deviceType.isReverse() ? getWidth()
					- originalY : originalY;
    	}
    	x += offsetX;
    	// With pw zero or less, the value stays in device units, offset included.
    	return pw > 0 ? x * pw / getWidth() : x;
    }

    /** 获得真实的y坐标点 */
    public float getWindowY(){
        if(deviceType == ServerDeviceType.TOUCH)
            return originalY;

        return getWindowY(windowHeight);
    }
    
    public float getWindowY(float ph) {
    	float y = 0f;
    	if (isHorizontal) {
    		y = deviceType.isElite() && !deviceType.isReverse() ? getHeight()
    					- originalY : originalY;
    	} else {
    		// In portrait, unmirrored types measure back from getHeight() and mirrored ones use
    		// originalX directly, which undoes init's portrait mapping. For example, originalX
    		// 2260 on A4 with ph 1000 gives (22600 - 2260) * 1000 / 22600 = 900.
    		y = deviceType.isElite() && !deviceType.isReverse() ? originalX
    				: getHeight() - originalX;
    	}
    	y += offsetY;
    	return ph > 0 ? y * ph / getHeight() : y;
    }

    /*
    * 获取压力
    * */
    public static float getPressure(short pressureValue) {
        return pressureValue / (float) VALUE_PRESSURE;
    }

    /**
     * Includes window positions, so the text depends on the window size, orientation and offsets
     * set beforehand.
     */
    public String toString(){
        return "isRoute:"+isRoute()+",x:"+originalX+",y:"+originalY+"\nisHorizontal:"+isHorizontal+
        		"  windowX:"+getWindowX()+",windowY:"+getWindowY()+",pressure:"+getPressure()+",windowHeight:"+windowHeight;
    }

    /**
     * 是否抬笔
     * @param state
     * @return
     */
    public static boolean isLeave(byte state) {
    	return state == POINT_STATE_LEAVE;
    }

    /**
     * 是否接触
     * @param state
     * @return
     */
    public static boolean isRoute(byte state) {
    	// Only DOWN counts; UP and LEAVE both return false.
    	return state == POINT_STATE_DOWN;
    }

}
