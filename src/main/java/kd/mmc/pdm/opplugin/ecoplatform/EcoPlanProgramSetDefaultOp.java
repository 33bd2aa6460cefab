/*
 * Set-default operation plugin. The validator first rejects disabled schemes. Then, inside the
 * transaction, each selected scheme looks up other default schemes with the same estimate type and
 * org. It passes those keys, along with its own key, to
 * EcoDefaultSchemeHelper.setDefaultWithExclusion.
 */
package kd.mmc.pdm.opplugin.ecoplatform;

import java.util.LinkedHashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.mmc.pdm.common.bom.ecoplatform.EcoDefaultSchemeHelper;

public class EcoPlanProgramSetDefaultOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        e.getFieldKeys().add("id");
        e.getFieldKeys().add("number");
        e.getFieldKeys().add("estimatetype");
        e.getFieldKeys().add("isdefaultscheme");
        e.getFieldKeys().add("enable");
        e.getFieldKeys().add("orgentryentity.entrydemandorg");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // For the set-default key the validator checks only the enable state. Conflicts are not
        // errors here; they are handled below.
        e.addValidator(new EcoPlanProgramDefaultVal());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        // 取消其他默认 → 设置默认
        for (DynamicObject scheme : e.getDataEntities()) {
            Object selfPk = scheme.getPkValue();
            String estimateType = scheme.getString("estimatetype");
            Set<Long> orgIds = EcoDefaultSchemeHelper.collectOrgIds(scheme);
            // Only the conflicting primary keys are kept, and the LinkedHashSet copy keeps the
            // query's order. Unlike the validator, this path still passes an empty org set to the
            // query.
            Set<Object> conflictPks = new LinkedHashSet<>(
                    EcoDefaultSchemeHelper.queryConflictSchemes(selfPk, estimateType, orgIds).keySet());
            EcoDefaultSchemeHelper.setDefaultWithExclusion(selfPk, conflictPks);
        }
    }
}
