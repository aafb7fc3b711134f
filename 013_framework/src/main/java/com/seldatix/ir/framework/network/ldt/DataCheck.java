package com.seldatix.ir.framework.network.ldt;

/**
 * 데이터를 읽어들이고 난후 정상적으로 읽어들였는지 받았는지 체크하기 위한 클래스
 */
public class DataCheck {
    private boolean	available;

    public DataCheck (boolean available) {
        this.available = available;
    }

    public boolean isAvailable () {
        return available;
    }
}
