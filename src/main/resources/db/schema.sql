-- Schema of the log database. The code speaks Informix SQL; on MariaDB, serial is an
-- auto-increment column and systables is a view over the catalog.

create table if not exists storeinfo (
    nodeno integer,
    objname char(64) not null,
    objtype char(2),
    logstart char(14),
    logstop char(14)
);

create or replace view systables as
    select table_name as tabname from information_schema.tables where table_schema = database();

-- The operation log: the layout that DbProc.dbTransIn creates for its tables.
create table if not exists OPRLOG (
    streamnumber serial not null,
    startdatetime char(14),
    stopdatetime char(14),
    operatorname char(17),
    subsysid char(18),
    modelid char(18),
    oprid integer,
    oprtype smallint,
    oprdetail char(255),
    oprresult smallint,
    resultdetail char(255),
    cputime integer,
    memuse integer,
    areaid integer
);
