/*
 * Shared status codes. Each constant carries an integer code and a description, and the static
 * lookups map an integer back to its constant. Zero is SUCCESS, BLOCKING_IO is the one positive
 * code and every other code is negative.
 */
package com.galtarix.library.communication.devicefinder;

public enum ErrorCode {
    BLOCKING_IO(1),

    SUCCESS(0),
    FAILURE(-1),
    UNABLE_TO_USE(-2),
    BLUETOOTH_UNSUPPORTED(-3),
    UNABLE_TO_INIT_BLUETOOTH(-4),
    UNABLE_TO_INIT_DEVICE(-5),
    DEVICE_IS_NOT_CONNECTED(-6),
    BLUETOOTH_OFF(-7),
    BLUETOOTH_ON(-8),
    ALREADY_PERFORMED(-9),
    DEVICE_ON(-10),
    DEVICE_OFF(-11),
    UNABLE_TO_USE_SERVICE(-12),
    CORRUPTED_STATE(-13),
    OUT_OF_RANGE(-14),
    INVALID_PARAMETER(-15),
    OUT_OF_CAPACITY(-16),
    OUT_OF_MEMORY(-17),
    SHORTFALL_VALUE(-18),
    DATA_REMAINED(-19),
    ALREADY_STOPPED(-20),
    UNINITIALIZED(-21),
    UNINITIALIZED_YET(-22),
    NOT_ALLOWED(-23),
    INTERNAL_REQUEST_FAILED(-24),
    INVALID_INTERNAL_RESOURCE(-25),
    WIFI_OFF(-26),
    WIFI_ON(-27),
    TIME_OUT(-28),
    INVALID_STATE(-29),
    UNSUPPORTED_PARAMETER(-30),
    OUT_OF_DATA(-31),
    CANCELED(-32),
    UNSUPPORTED_RESOURCE(-33),
    NOT_STARTED(-34),
    INVALID_EXTERNAL_RESOURCE(-35),
    INVALID_RETURN_CODE(-36),

    UNSUPPORTED(-99),
    NOT_YET_IMPLEMENTED(-100),
    UNKNOWN_ERROR_CODE(-101);

    private final int errorCode;
    /**
     * Set to the constant's name by the one-argument constructor, which every constant here uses.
     */
    private String errorDescription = "";

    ErrorCode(final int code) {
        errorCode = code;
        errorDescription = this.name();
    }

    ErrorCode(final int code, final String desc) {
        errorCode = code;
        errorDescription = desc;
    }

    public int getCode() {
        return errorCode;
    }

    public int getValue() {
        return errorCode;
    }

    public String getDescription() {
        return errorDescription;
    }

    /**
     * Searches values() in order, and an integer with no constant gives UNKNOWN_ERROR_CODE rather
     * than null. For example, -7 gives BLUETOOTH_OFF and 5 gives UNKNOWN_ERROR_CODE. fromCode,
     * fromValue and describe all go through this method.
     */
    public static ErrorCode convert(final int errorCode) {
        for (final ErrorCode errCode : ErrorCode.values()) {
            if (errorCode == errCode.errorCode) {
                return errCode;
            }
        }

        return UNKNOWN_ERROR_CODE;
    }

    public static ErrorCode fromCode(final int code) {
        return convert(code);
    }

    public static ErrorCode fromValue(final int code) {
        return convert(code);
    }

    /**
     * For example, describe(-15) returns "INVALID_PARAMETER" and describe(42) returns
     * "UNKNOWN_ERROR_CODE".
     */
    public static String describe(final int code) {
        return convert(code).getDescription();
    }
}
