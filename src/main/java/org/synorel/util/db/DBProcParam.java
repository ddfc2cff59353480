package org.synorel.util.db;

/**
 * A class for stored procedure parameters. <br>
 * <br>
 * Use the constructor to construct a procedure parameter object and
 * use the various get_() methods of this class to get various attributes of this parameter. <br>
 */
public class DBProcParam {
    // Parameter mode constants
    /**
     * To be used for input parameters
     */
    public static final int INPUT_PARAMETER = 1;
    
    /**
     * To be used for output parameters
     */
    public static final int OUTPUT_PARAMETER = 2;
    
    /**
     * To be used for input/output parameters
     */
    public static final int INOUT_PARAMETER = 3;

    // Member variables
    private int jdbcType;
    private int position;
    private int mode;
    private Object value;

    /**
     * Constructs this object as a procedure parameter.
     * 
     * @param jdbc_type JDBC type of parameter in the database
     * @param mode Indicates whether the parameter is input, output or in/out.
     *        Use one of the following: <code>INPUT_PARAMETER</code>, 
     *        <code>OUTPUT_PARAMETER</code>, or <code>INOUT_PARAMETER</code>.
     * @param position position of the parameter (1 or greater)
     * @param value of parameter (cannot be null for input or in/out parameters, but can be null for output parameters)
     * @throws IllegalArgumentException On invalid parameter values
     */
    public DBProcParam(
        int jdbc_type,
        int mode,
        int position,
        Object value) throws IllegalArgumentException {
        // Parameters are numbered from 1, matching JDBC statement parameter indexes. Zero and
        // negative positions are rejected before the mode is checked.
        if (1 > position) {
            throw new IllegalArgumentException(
                "DBProcParam(): Position should not be less than 1");
        }
        switch (mode) {
            // INPUT falls through to INOUT. Both send a value to the procedure, so both require it
            // to be non-null.
            case DBProcParam.INPUT_PARAMETER:
            case DBProcParam.INOUT_PARAMETER :
                if (null == value) {
                    throw new IllegalArgumentException(
                        "DBProcParam(): "
                            + "Value cannot be null for input parameters");
                }
                break;
            // An output parameter may be built with a null value, since its value comes back from
            // the call.
            case DBProcParam.OUTPUT_PARAMETER :
                break;
            // Any mode other than the three constants is rejected, so getMode() always returns 1,
            // 2 or 3.
            default :
                throw new IllegalArgumentException(
                    "DBProcParam(): "
                        + "Invalid parameter mode");
        }

        // Fields are set only after every check has passed. The jdbc_type argument itself is not
        // checked.
        this.jdbcType = jdbc_type;
        this.mode = mode;
        this.position = position;
        this.value = value;

    }

    /**
     * Gets the JDBC type of parameter in the database.
     * 
     * @return JDBC type of this parameter
     */
    public int getJDBCType() {
        return jdbcType;
    }

    /**
     * Gets the mode of this parameter.
     * 
     * @return Mode of this parameter
     */
    public int getMode() {
        return mode;
    }

    /**
     * Gets the position of this parameter.
     * 
     * @return Position of this parameter
     */
    public int getPosition() {
        return position;
    }

    /**
     * Gets the value of this parameter; <code>null</code> may be returned.
     * 
     * @return Value of this parameter
     */
    public Object getValue() {
        return value;
    }

    /**
     * Convenience method to obtain the ID for cursor type.
     * 
     * @return ID for cursor type
     */
    public static int getCursorTypeID() {
        // OracleTypes.CURSOR is a compile-time constant of the Oracle driver. Pass it as jdbc_type
        // for an OUTPUT_PARAMETER that returns a cursor.
        return (oracle.jdbc.OracleTypes.CURSOR);
    }
}
