/*
 * Keeps at most one default eco plan scheme per estimate type and demand org: reads a scheme's
 * demand orgs, finds the other default schemes that clash with it, and writes the default flag.
 */
package kd.mmc.pdm.common.bom.ecoplatform;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class EcoDefaultSchemeHelper {

    private static final DBRoute ROUTE = DBRoute.of("pdm");

    public static Set<Long> collectOrgIds(DynamicObject scheme) {
        Set<Long> orgIds = new LinkedHashSet<>();
        // Rows with no demand org are skipped, and the LinkedHashSet drops repeated orgs while
        // keeping entry order.
        for (DynamicObject row : scheme.getDynamicObjectCollection("orgentryentity")) {
            DynamicObject org = row.getDynamicObject("entrydemandorg");
            if (org != null) {
                // Casts the key to Long, so a key of any other type throws ClassCastException.
                orgIds.add((Long) org.getPkValue());
            }
        }
        return orgIds;
    }

    public static Map<Long, String> queryConflictSchemes(Object selfPk, String estimateType, Set<Long> orgIds) {
        Map<Long, String> conflicts = new LinkedHashMap<>();
        // Returns at once because an empty IN () would not parse; a scheme with no orgs therefore
        // never clashes.
        if (orgIds.isEmpty()) {
            return conflicts;
        }
        // Only other schemes already flagged default, of the same estimate type, sharing at least
        // one demand org count as clashes.
        String sql = "SELECT p.fid, p.fnumber FROM t_pdm_ecoplanprogram p"
                + " JOIN t_pdm_ecoplanprogramorg o ON o.fid = p.fid"
                + " WHERE p.fid <> ? AND p.festimatetype = ? AND p.fisdefaultscheme = TRUE"
                + " AND o.fentrydemandorgid IN (" + placeholders(orgIds.size()) + ") ORDER BY p.fid";
        // Parameters follow placeholder order: selfPk, estimateType, then each org id; e.g. orgs
        // {10, 20} give IN (?, ?) and four parameters in all.
        Object[] params = Stream.concat(Stream.of(selfPk, estimateType), orgIds.stream()).toArray();
        return DB.query(ROUTE, sql, params, rs -> {
            while (rs.next()) {
                // A scheme sharing several orgs comes back once per shared org; keying by fid
                // keeps one entry each, in ascending fid order.
                conflicts.put(rs.getLong(1), rs.getString(2));
            }
            return conflicts;
        });
    }

    public static void updateDefaultFlag(Set<Object> pks, boolean isDefault) {
        // Returns without a query, since an empty IN () would not parse.
        if (pks.isEmpty()) {
            return;
        }
        DB.update(ROUTE, "UPDATE t_pdm_ecoplanprogram SET fisdefaultscheme = ? WHERE fid IN ("
                + placeholders(pks.size()) + ")", Stream.concat(Stream.of(isDefault), pks.stream()).toArray());
    }

    public static void setDefaultWithExclusion(Object selfPk, Set<Object> conflictPks) {
        // Clashes are cleared first and selfPk set second, so selfPk ends default even if it is
        // also in conflictPks; with empty conflictPks only selfPk is written.
        updateDefaultFlag(conflictPks, false);
        updateDefaultFlag(Collections.singleton(selfPk), true);
    }

    private static String placeholders(int count) {
        // E.g. count 3 gives "?, ?, ?"; count 0 gives an empty string, which is why callers return
        // early on empty sets.
        return String.join(", ", Collections.nCopies(count, "?"));
    }
}
