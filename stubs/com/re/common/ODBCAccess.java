// Stand-in for the outside com.re.common class, over a PreparedStatement.
package com.re.common;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ODBCAccess {

    private final PreparedStatement statement;

    public ODBCAccess(PreparedStatement statement) {
        this.statement = statement;
    }

    public void SetField(int pidx, Object value) {
        try {
            statement.setObject(pidx, value);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void SetNull(int pidx, int sqlType) {
        try {
            statement.setNull(pidx, sqlType);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
