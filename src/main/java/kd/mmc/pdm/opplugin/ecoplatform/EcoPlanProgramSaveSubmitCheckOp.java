/*
 * Save/submit plugin that attaches EcoPlanProgramDefaultVal and loads the fields it and its helper
 * calls read: enable state, estimate type, default flag and the demand orgs.
 */
package kd.mmc.pdm.opplugin.ecoplatform;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;

/**
 * 校验：表单在“保存”或“提交”之时 同一评估类型和组织下的默认方案只能有一个
 */
public class EcoPlanProgramSaveSubmitCheckOp extends AbstractOperationServicePlugIn {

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
        // A second default with the same estimate type and org stops the save or submit.
        e.addValidator(new EcoPlanProgramDefaultVal());
    }
}
