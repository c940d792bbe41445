/*
 * Declares the MyBatis mapper for bank records; each @Param name is the name under which that
 * argument is bound in the mapped SQL.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.mapper;

import lol.clann.minecraft.springboot.api.bukkit.model.bank.Bank;

import org.apache.ibatis.annotations.Param;

public interface BankMapper {
	Bank findBank(@Param("playerName")String playerName,@Param("onlineBankType")String onlineBankType);

	Bank getBank(@Param("id")long id);
	
	Bank getAndLockBank(@Param("bankId") long bankId);
	
	void lockBankTable();
	
	void unlockBankTable();
	
	void insertBank(Bank bank);
	
	void pay(@Param("id")long bankId,@Param("amount")double amount);
}
