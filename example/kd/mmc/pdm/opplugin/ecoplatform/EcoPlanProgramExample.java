/*
 * Does the platform's part for the eco plan program plug-ins: loads the chosen schemes, runs an
 * operation's plug-in events in order, saves, and prints. Arguments: operation key, ids.
 */
package kd.mmc.pdm.opplugin.ecoplatform;

import java.util.*;

import kd.bos.dataentity.entity.*;
import kd.bos.db.*;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.*;
import kd.bos.entity.plugin.args.*;
import kd.bos.entity.validate.AbstractValidator;

public class EcoPlanProgramExample {

    private static final DBRoute ROUTE = DBRoute.of("pdm");
    /**
     * Kept in the same order as COLUMNS: load copies result column i + 1 into FIELDS[i], and table
     * prints those four columns positionally, so reordering one array without the other puts
     * values under the wrong keys.
     */
    private static final String[] FIELDS = {"number", "estimatetype", "enable", "isdefaultscheme"};
    private static final String COLUMNS = "fnumber, festimatetype, fenable, fisdefaultscheme";

    public static void main(String[] args) {
        List<DynamicObject> schemes = new ArrayList<>();
        // Starts past the operation key; with only a key, run still fires every plug-in event on
        // an empty list, and with no arguments at all args[0] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 1; i < args.length; i++) {
            schemes.add(load(Long.parseLong(args[i])));
        }
        // Prints each refused scheme's error line first, then the whole scheme table as it stands
        // after the operation.
        run(args[0], plugIn(args[0]), schemes).forEach(System.out::println);
        System.out.print(table());
    }

    /**
     * save and submit share one plug-in; any other key, audit included, throws
     * IllegalArgumentException, which is why the test reaches other keys by calling run directly.
     */
    static AbstractOperationServicePlugIn plugIn(String opKey) {
        switch (opKey) {
            case "save":
            case "submit":
                return new EcoPlanProgramSaveSubmitCheckOp();
            case "setdefault":
                return new EcoPlanProgramSetDefaultOp();
            case "canceldefault":
                return new EcoPlanProgramCancelDefaultOp();
            case "disable":
                return new EcoPlanProgramDisableOp();
            default:
                throw new IllegalArgumentException(opKey);
        }
    }

    static DynamicObject load(long id) {
        DynamicObject scheme = new DynamicObject();
        DynamicObjectCollection rows = new DynamicObjectCollection();
        // Attached before the query, so a scheme with no org rows, or an id with no table row,
        // still has an empty entry collection rather than null.
        scheme.set("orgentryentity", rows);
        return DB.query(ROUTE, "SELECT " + COLUMNS + ", fentrydemandorgid FROM t_pdm_ecoplanprogram p"
                + " LEFT JOIN t_pdm_ecoplanprogramorg o ON o.fid = p.fid WHERE p.fid = ?", new Object[] {id}, rs -> {
            while (rs.next()) {
                // Set only inside the loop, so an unknown id returns a scheme with no id and no
                // fields; each joined row rewrites the same scalar values, e.g. a scheme with two
                // orgs gives two rows and two entries.
                scheme.set("id", id);
                for (int i = 0; i < FIELDS.length; i++) {
                    scheme.set(FIELDS[i], rs.getObject(i + 1));
                }
                // Column 5 is the demand org; null means the LEFT JOIN found no org row, so no
                // entry is added for it.
                if (rs.getObject(5) != null) {
                    DynamicObject org = new DynamicObject();
                    org.set("id", rs.getLong(5));
                    DynamicObject row = new DynamicObject();
                    row.set("entrydemandorg", org);
                    rows.add(row);
                }
            }
            return scheme;
        });
    }

    static List<String> run(String opKey, AbstractOperationServicePlugIn plugIn, List<DynamicObject> schemes) {
        plugIn.onPreparePropertys(new PreparePropertysEventArgs());
        AddValidatorsEventArgs validators = new AddValidatorsEventArgs();
        plugIn.onAddValidators(validators);
        // A copy, so refused schemes can be dropped without touching the caller's list.
        List<DynamicObject> left = new ArrayList<>(schemes);
        List<String> errors = new ArrayList<>();
        for (AbstractValidator validator : validators) {
            // Wrappers are rebuilt from what is left, so each validator sees only schemes that
            // passed every validator before it.
            validator.initialize(opKey, left.stream().map(ExtendedDataEntity::new).toArray(ExtendedDataEntity[]::new));
            validator.validate();
            validator.getErrors().forEach((data, message) -> {
                left.remove(data.getDataEntity());
                // Each line is the scheme number, a space and the message, as in the test's
                // DISABLED list.
                errors.add(data.getDataEntity().getString("number") + " " + message);
            });
        }
        // Only schemes that passed every validator reach the transaction events and the save; when
        // all are refused the events still fire, with an empty array.
        DynamicObject[] entities = left.toArray(new DynamicObject[0]);
        plugIn.beforeExecuteOperationTransaction(new BeforeOperationArgs(entities));
        plugIn.beginOperationTransaction(new BeginOperationTransactionArgs(entities));
        // The platform's own save.
        if (Arrays.asList("save", "submit", "disable").contains(opKey)) {
            for (DynamicObject scheme : entities) {
                if ("disable".equals(opKey)) {
                    scheme.set("enable", "0");
                }
                // Writes the entity's own isdefaultscheme, so any flag a plug-in set only in the
                // database would be overwritten; in the disable test the flag ends false, so by
                // this step the plug-in has cleared it on the entity.
                DB.update(ROUTE, "UPDATE t_pdm_ecoplanprogram SET fenable = ?, fisdefaultscheme = ? WHERE fid = ?",
                        new Object[] {scheme.get("enable"), scheme.get("isdefaultscheme"), scheme.getPkValue()});
            }
        }
        return errors;
    }

    static String table() {
        // One line per scheme ordered by fid, e.g. "S001 A 1 true", each ending in a newline; the
        // tests compare the whole string.
        return DB.query(ROUTE, "SELECT " + COLUMNS + " FROM t_pdm_ecoplanprogram ORDER BY fid", new Object[0], rs -> {
            StringBuilder table = new StringBuilder();
            while (rs.next()) {
                table.append(String.format("%s %s %s %s\n", rs.getObject(1), rs.getObject(2), rs.getObject(3), rs.getObject(4)));
            }
            return table.toString();
        });
    }
}
