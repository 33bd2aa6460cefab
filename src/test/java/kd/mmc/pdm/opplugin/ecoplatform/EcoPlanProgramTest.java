// Tests of the operations, through the example's platform part on H2.
package kd.mmc.pdm.opplugin.ecoplatform;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static kd.mmc.pdm.opplugin.ecoplatform.EcoPlanProgramExample.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.*;
import org.junit.jupiter.api.*;

class EcoPlanProgramTest {

    /**
     * The message for a disabled scheme; S004 is the seed row that is disabled yet flagged
     * default.
     */
    private static final List<String> DISABLED = asList("S004 禁用状态的方案不能设为默认，请先启用。");

    @BeforeEach
    void layData() {
        // Runs the seed script before each test, so each test starts from the rows the script
        // lays.
        DB.update(DBRoute.of("pdm"), "RUNSCRIPT FROM 'example/data.sql'", new Object[0]);
    }

    private static List<String> operate(String opKey, DynamicObject... schemes) {
        // Goes through plugIn, so only keys it maps can be used here.
        return run(opKey, plugIn(opKey), asList(schemes));
    }

    @Test
    void saveAndSubmitRefuseOnlyClashingOrDisabledDefaults() {
        DynamicObject clashing = load(2);
        // Made default in memory only; S001 and S003 are the defaults it clashes with, listed in
        // fid order.
        clashing.set("isdefaultscheme", true);
        assertEquals(asList("S002 相同评估类型和组织下已存在默认方案：S001、S003，请先取消其默认后再保存。"),
                operate("save", clashing));
        // Under the audit key the same plug-in refuses nothing, even disabled S004, so its checks
        // depend on the operation key.
        assertEquals(emptyList(), run("audit", new EcoPlanProgramSaveSubmitCheckOp(), asList(load(4))));
        assertEquals(DISABLED, operate("submit", load(4)));
        DynamicObject noOrg = load(1);
        noOrg.getDynamicObjectCollection("orgentryentity").clear();
        // noOrg has no demand orgs, so no clash query finds anything for it and all three save.
        assertEquals(emptyList(), operate("save", load(2), load(3), noOrg));
        // Unchanged, since the save writes back the same enable and default values that were
        // loaded.
        assertEquals("S001 A 1 true\nS002 A 1 false\nS003 A 1 true\nS004 B 0 true\n", table());
    }

    @Test
    void setDefaultRefusesDisabledAndClearsOnlyClashingDefaults() {
        // S004 is refused; S002 is set default and S001 and S003, the clashing defaults, are
        // cleared, while type B S004 keeps its flag.
        assertEquals(DISABLED, operate("setdefault", load(4), load(2)));
        assertEquals("S001 A 1 false\nS002 A 1 true\nS003 A 1 false\nS004 B 0 true\n", table());
    }

    @Test
    void cancelDefaultClearsTheChosenSchemes() {
        assertEquals(emptyList(), operate("canceldefault", load(1), load(3)));
        assertEquals("S001 A 1 false\nS002 A 1 false\nS003 A 1 false\nS004 B 0 true\n", table());
    }

    @Test
    void disableLeavesSchemesDisabledAndNotDefault() {
        assertEquals(emptyList(), operate("disable", load(1), load(2)));
        assertEquals("S001 A 0 false\nS002 A 0 false\nS003 A 1 true\nS004 B 0 true\n", table());
    }
}
