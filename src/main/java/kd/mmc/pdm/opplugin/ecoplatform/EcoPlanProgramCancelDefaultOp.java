/*
 * Cancel-default operation plugin. When the operation's transaction begins, it gathers the primary
 * keys of all selected schemes. It then clears their default flag through EcoDefaultSchemeHelper
 * in one batch call.
 */
package kd.mmc.pdm.opplugin.ecoplatform;

import java.util.LinkedHashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.mmc.pdm.common.bom.ecoplatform.EcoDefaultSchemeHelper;

/**
 * 取消默认操作后处理
 */
public class EcoPlanProgramCancelDefaultOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        e.getFieldKeys().add("id");
        e.getFieldKeys().add("isdefaultscheme");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        // Sized to the selection, the LinkedHashSet drops a repeated key while keeping the
        // selection order.
        Set<Object> pks = new LinkedHashSet<>(e.getDataEntities().length);
        for (DynamicObject scheme : e.getDataEntities()) {
            pks.add(scheme.getPkValue());
        }
        // 调用取消默认统一路径
        EcoDefaultSchemeHelper.updateDefaultFlag(pks, false);
    }
}
