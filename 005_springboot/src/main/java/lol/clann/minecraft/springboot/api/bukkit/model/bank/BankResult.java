/*
 * Immutable result of a bank operation, built through the Lombok builder and read through getters
 * only.
 */
package lol.clann.minecraft.springboot.api.bukkit.model.bank;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

/**
 * 操作银行结果类
 */
@Getter
@ToString
@Builder
public class BankResult {

    private int status;

    private String errorMsg;

    private double amount;

}
