/*
 * Immutable outcome of moving money between two bank types, with status, error message and an
 * amount for each side.
 */
package lol.clann.minecraft.springboot.api.bukkit.model.bank;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

/**
 * 银行兑换操作结果类
 */
@Getter
@ToString
@Builder
public class TransformResult {

    private int status;

    private String errorMsg;

    private double fromBankAmount;

    private double toBankAmount;

}
