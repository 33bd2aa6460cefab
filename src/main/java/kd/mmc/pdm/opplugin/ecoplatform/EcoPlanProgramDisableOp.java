/*
 * Disable operation plugin that strips the default flag from each scheme being disabled, so
 * disabling also leaves the scheme not default.
 */
package kd.mmc.pdm.opplugin.ecoplatform;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;

public class EcoPlanProgramDisableOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // Loaded so that getBoolean below reads the stored flag.
        e.getFieldKeys().add("isdefaultscheme");
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs args) {
        super.beforeExecuteOperationTransaction(args);
        // 取消默认
        for (DynamicObject entity : args.getDataEntities()) {
            // Only entities that are currently default are changed, and this happens before the
            // operation's transaction runs.
            if (entity.getBoolean("isdefaultscheme")) {
                entity.set("isdefaultscheme", Boolean.FALSE);
            }
        }
    }
}
