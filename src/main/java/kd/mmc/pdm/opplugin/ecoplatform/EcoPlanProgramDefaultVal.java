/*
 * Validator shared by the set-default and save/submit operations; it returns at once for any other
 * operation key. For each entity that is or will become default, it rejects disabled schemes. On
 * save or submit it also asks EcoDefaultSchemeHelper for other default schemes with the same
 * estimate type and any shared org, and rejects the entity if any exist.
 */
package kd.mmc.pdm.opplugin.ecoplatform;

import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.mmc.pdm.common.bom.ecoplatform.EcoDefaultSchemeHelper;

/**
 * 默认历程单据校验：
 * 1. 设置默认 → 要求原方案处于启用态（禁用态不允许设默认）
 * 2. 点击"保存/提交"且当前方案isdefaultscheme=true，则需校验是否存在其他默认方案
 */
public class EcoPlanProgramDefaultVal extends AbstractValidator {

    @Override
    public void validate() {
        String opKey = this.getOperateKey();
        boolean isSetDefault = "setdefault".equals(opKey);
        boolean isSaveOrSubmit = "save".equals(opKey) || "submit".equals(opKey);

        if (!isSetDefault && !isSaveOrSubmit) {
            return;
        }

        for (ExtendedDataEntity data : this.getDataEntities()) {
            DynamicObject obj = data.getDataEntity();
            // Set-default always counts here. Save or submit counts only when the flag is already
            // true, so saving a non-default scheme passes with no checks.
            boolean willBeDefault = isSetDefault || obj.getBoolean("isdefaultscheme");
            if (!willBeDefault) {
                continue;
            }

            // 1. 禁用态方案不允许设为默认
            if ("0".equals(obj.getString("enable"))) {
                this.addErrorMessage(data,
                        ResManager.loadKDString("禁用状态的方案不能设为默认，请先启用。",
                                "EcoPlanProgramDefaultVal_1", "mmc-pdm-opplugin"));
                continue;
            }

            // 2. 保存/提交：校验是否已存在默认方案
            if (isSaveOrSubmit) {
                String estimateType = obj.getString("estimatetype");
                Set<Long> orgIds = EcoDefaultSchemeHelper.collectOrgIds(obj);
                // With no demand orgs there is nothing to clash with, so the conflict query is
                // skipped.
                if (orgIds.isEmpty()) {
                    continue;
                }
                Map<Long, String> conflicts = EcoDefaultSchemeHelper.queryConflictSchemes(
                        obj.getPkValue(), estimateType, orgIds);
                if (!conflicts.isEmpty()) {
                    // The map values are joined as the scheme numbers shown in the message, e.g.
                    // conflicts 1001 and 1002 appear as "1001、1002".
                    String numbers = String.join("、", conflicts.values());
                    this.addErrorMessage(data, String.format(ResManager.loadKDString(
                                    "相同评估类型和组织下已存在默认方案：%s，请先取消其默认后再保存。",
                                    "EcoPlanProgramDefaultVal_0", "mmc-pdm-opplugin"), numbers));
                }
            }
        }
    }
}
