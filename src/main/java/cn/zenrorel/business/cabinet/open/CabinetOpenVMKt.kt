package cn.zenrorel.business.cabinet.open
