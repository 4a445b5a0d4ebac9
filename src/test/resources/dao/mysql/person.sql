#sql("personCount")
	select count(*) from crud_person
#end
