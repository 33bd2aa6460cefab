// Stand-in for the platform's database access: JDBC on the database that kd.db.url names.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

public class DB {

    private static Connection connection;

    private static PreparedStatement prepare(String sql, Object[] params) throws Exception {
        if (connection == null) {
            connection = DriverManager.getConnection(System.getProperty("kd.db.url",
                    "jdbc:h2:mem:pdm;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'"));
        }
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }

    /**
     * The route is ignored in this stub, unlike the platform's DB, which picks the database by it.
     */
    public static <T> T query(DBRoute route, String sql, Object[] params, ResultSetHandler<T> handler) {
        try (PreparedStatement statement = prepare(sql, params)) {
            return handler.handle(statement.executeQuery());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void update(DBRoute route, String sql, Object[] params) {
        try (PreparedStatement statement = prepare(sql, params)) {
            statement.executeUpdate();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
